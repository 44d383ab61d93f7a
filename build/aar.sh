#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/aar-test (test only), runs Debian's aapt
# over the app's resources and theirs (R classes and target/resources.ap_), and puts the AARs' classes on the
# class paths. Called by the pom at generate-sources; the facts behind each step are in ../shared/BUILD-NOTES.md.
set -euo pipefail
base="$1"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
r="$t/generated-sources/r"
mkdir -p "$r" "$t/classes" "$t/test-classes/com/android/tools"

unpack() { # dir-with-aars classes-dir
    local d="$1" out="$2"
    for a in "$d"/*.aar; do
        [ -e "$a" ] || continue
        local x="${a%.aar}"
        rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$a" -d "$x"
        [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$out" -x 'META-INF/*'
        for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'; done
        true
    done
}
unpack "$t/aar" "$t/classes"
[ -d "$t/aar-test" ] && unpack "$t/aar-test" "$t/test-classes"

# aapt 1 can't read some aapt2 forms in the AARs' resources: rewrite them in the unpacked copies.
res=(); pkgs=()
for x in "$t"/aar/*/; do
    x="${x%/}"
    if [ -d "$x/res" ]; then
        find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]*format="[^"]*"#\1#g' \
            -e 's#(<attr[^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$x/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#@id/#@+id/#g' {} +
        res+=(-S "$x/res")
    fi
    if [ -s "$x/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs+=("$p")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 29 -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" "${assets[@]}" -I "$fw" --extra-packages "$extra" \
    -J "$r" -F "$t/resources.ap_"

# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar, which aapt 1 does not write.
find "$r" -name R.java -print0 | xargs -0 grep -l 'ColorStateListItem_lStar' | while read -r f; do
    grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
        's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar *= *([^;]*);#&\n\1public static \2int ColorStateListItem_android_lStar=\3;#' "$f"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.peldeza.PeldeZaMobile
P
