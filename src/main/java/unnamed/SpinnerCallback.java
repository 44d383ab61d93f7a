/*
 * Lets a caller receive a HughesSpinner once it is ready.
 */
package unnamed;

import com.peldeza.components.HughesSpinner;

/**
 * {@link HughesSpinner} callback.
 */
public interface SpinnerCallback {
    void onSpinnerReady(HughesSpinner hughesSpinner);
}
