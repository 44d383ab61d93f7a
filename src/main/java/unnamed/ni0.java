/*
 * Holds one shared ni0, b, which wraps a pi0 through tb0.a. The static b() and c() methods fetch
 * its oi0 through zza() and return that object's results.
 */
package unnamed;

public final class ni0 implements pb0<oi0> {
    public final pb0<oi0> a;

    public ni0() {
        pb0 supplier = tb0.a(new pi0());
        this.a = tb0.a(supplier);
    }

    public static boolean b() {
        return b.zza().zza();
    }

    public static boolean c() {
        return b.zza().b();
    }

    public static final ni0 b = new ni0();

    @Override
    public final oi0 zza() {
        return this.a.zza();
    }

}
