package unnamed;

import android.os.IBinder;

/**
 * A window identified by its token (below API 18).
 */
public class WindowIdApi14 implements WindowIdImpl {
    public final IBinder token;

    public WindowIdApi14(IBinder token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowIdApi14 && ((WindowIdApi14) o).token.equals(this.token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }
}
