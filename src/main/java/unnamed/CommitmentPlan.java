package unnamed;

/**
 * Marks a services list whose first row is the account's service plan: PremiumServicesAdapter then
 * shows that row with the plan's price and term.
 */
public interface CommitmentPlan {
}
