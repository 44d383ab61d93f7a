package unnamed;

/**
 * Ties activity lifecycle events to the registry whose service receives them.
 */
public class ActivityHolder {
    public final ActivityRegistry owner;

    public ActivityHolder(ActivityRegistry owner) {
        this.owner = owner;
    }
}
