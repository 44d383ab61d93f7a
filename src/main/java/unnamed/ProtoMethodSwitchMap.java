/*
 * Holds a fixed table from ProtoMethods ordinal positions to case numbers 1 to 7, filled once in
 * the static initializer. ProtoMethods.values() runs first so the enum is loaded. Each
 * NoSuchFieldError catch leaves its slot at 0.
 */
package unnamed;

public final class ProtoMethodSwitchMap {

    // Case numbers indexed by method ordinal
    public static final int[] switchMap;

    static {
        ProtoMethods.values();
        switchMap = new int[7];
        try {
            switchMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
