package unnamed;

/** Implementation of {@link FlagPredicate} that accepts if a number corresponds to a member. */
public final class ConstantValidityChecker implements FlagPredicate {

  public static final FlagPredicate INSTANCE = new ConstantValidityChecker();

  @Override
  public final boolean accept(int number) {
    return ProvisionType.fromNumber(number) != null;
  }
}
