/*
 * Singleton so0 whose zza() returns dj0.d(), cast to int and boxed as an Integer.
 */
package unnamed;

public final class SessionIntSupplier implements so0 {

    public static final so0 INSTANCE = new SessionIntSupplier();

    @Override
    public final Object zza() {
        uo0<Long> flag = wo0.b;
        return Integer.valueOf((int) dj0.d());
    }
}
