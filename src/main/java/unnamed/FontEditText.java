/*
 * EditText that loads a typeface from an asset path given in XML attributes, falling back to a
 * default-font string resource, and keeps it so reapplyTypeface can set it again later.
 * applyAttributes reads the styled attributes, setCustomTypeface resolves the path and loads it
 * through FontLoader, and the TypedArray is recycled afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import com.peldeza.PeldeZaMobile.R;

public class FontEditText extends AppCompatEditText {

  public Typeface typeface;

  public FontEditText(Context context) {
    super(context);
    applyAttributes(null, 0);
  }

  public final void applyAttributes(AttributeSet attrs, int defStyle) {
    // Skipped in layout-editor preview and when there are no attributes, as with the context-only
    // constructor.
    if (isInEditMode()) return;
    if (attrs == null) return;
    TypedArray obtainedAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.Generic, defStyle, 0);

    setCustomTypeface(obtainedAttrs);

    obtainedAttrs.recycle();
  }

  public void setCustomTypeface(TypedArray obtainedAttrs) {
    String typefacePath;
    int pathResId = obtainedAttrs.getResourceId(R.styleable.Generic_font_path_from_assets, -1);

    // The attribute may be a string-resource reference or a literal string; getResourceId returns
    // the -1 default for a literal.
    typefacePath = pathResId < 0 ? obtainedAttrs.getString(R.styleable.Generic_font_path_from_assets) :
        getContext().getString(pathResId);

    if (TextUtils.isEmpty(typefacePath)) {
      typefacePath = getContext().getString(R.string.font_default);

      if (TextUtils.isEmpty(typefacePath)) return;
    }

    Typeface newTypeface = FontLoader.getTypeface(typefacePath, getContext());

    // A failed load leaves both the view's typeface and the saved field as they were.
    if (newTypeface == null) return;

    this.typeface = newTypeface;
    setTypeface(newTypeface, Typeface.NORMAL);
  }

  public void reapplyTypeface() {
    if (typeface == null) return;
    setTypeface(typeface, Typeface.NORMAL);
  }
}
