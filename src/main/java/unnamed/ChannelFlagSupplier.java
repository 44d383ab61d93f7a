package unnamed;

public final class ChannelFlagSupplier
  implements FlagValueSupplier
{
  /**
   * Single shared instance. getFlagValue reads the current channel value on every call.
   */
  public static final FlagValueSupplier instance = new ChannelFlagSupplier();
  
  @Override
  public final Object getFlagValue()
  {
    // reading the field loads ConfigFlags before the value is fetched
    ConfigFlag<Long> flag = ConfigFlags.defaultLongFlag;
    return ChannelFlagValues.currentValue();
  }
}
