/*
 * Declares a boolean config flag for a measurement-upload file-lock state check, true by default,
 * and reports its current value as the enabled state.
 */
package unnamed;

public final class MeasurementFlags2 implements Enablable {

    public static final Flag<Boolean> uploadFileLockStateCheck =
            new FlagBuilder(ConfigNamespace.of("com.google.android.gms.measurement"))
                    .defineBoolean("measurement.upload.file_lock_state_check", true);

    @Override
    public final boolean isEnabled() {
        return uploadFileLockStateCheck.get().booleanValue();
    }
}
