package unnamed;

public final class CommonFlagSupplier
  implements FlagValueSupplier
{
  /**
   * Single shared instance. getFlagValue reads the current common value on every call.
   */
  public static final FlagValueSupplier instance = new CommonFlagSupplier();
  
  @Override
  public final Object getFlagValue()
  {
    // reading the field loads ConfigFlags before the value is fetched
    ConfigFlag<Long> flag = ConfigFlags.defaultLongFlag;
    return CommonFlagValues.currentValue();
  }
}
