package unnamed;

public final class MeasurementFlags implements Enablable {

    public static final Flag<Boolean> redundantEngagementRemoval;

    static {
        // Only the removal flag is kept in a field; the other two are registered with the builder
        // but never read here.
        final FlagBuilder flagBuilder = new FlagBuilder(ConfigNamespace.of("com.google.android.gms.measurement"));
        flagBuilder.defineBoolean("measurement.collection.efficient_engagement_reporting_enabled_2", true);
        redundantEngagementRemoval = flagBuilder.defineBoolean("measurement.collection.redundant_engagement_removal_enabled", false);
        flagBuilder.defineLong("measurement.id.collection.redundant_engagement_removal_enabled", 0L);
    }

    @Override
    public final boolean isEnabled() {
        // Reads the redundant-engagement removal flag, whose default is false.
        return redundantEngagementRemoval.get().booleanValue();
    }
}
