package unnamed;

public final class ServiceFlagSupplier
  implements FlagValueSupplier
{
  /**
   * Single shared instance. getFlagValue reads the current service value on every call.
   */
  public static final FlagValueSupplier instance = new ServiceFlagSupplier();
  
  @Override
  public final Object getFlagValue()
  {
    // reading the field loads ConfigFlags before the value is fetched
    ConfigFlag<Long> flag = ConfigFlags.defaultLongFlag;
    return ServiceFlagValues.currentValue();
  }
}
