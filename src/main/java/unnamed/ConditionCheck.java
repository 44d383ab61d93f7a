/*
 * A single-method callback that answers a yes-or-no condition on demand.
 */
package unnamed;

public interface ConditionCheck {
    boolean check();
}
