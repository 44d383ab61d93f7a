/*
 * Builder for a TimestampList message; each mutator hands the wrapped instance to a static
 * TimestampList helper.
 */
package unnamed;

public final class ProtoListBuilder extends AbstractMessageBuilder<TimestampList, ProtoListBuilder> implements HasDescriptor {
  public ProtoListBuilder() {
    super(TimestampList.getDefaultInstance());
  }

  public ProtoListBuilder(ProtoMethodSwitchMap accessor) {
    super(TimestampList.getDefaultInstance());
  }
  
  public final ProtoListBuilder addAllValues(Iterable<? extends Long> paramIterable) {
    // After a build, copyOnWrite runs and isBuilt is cleared before the instance is changed.
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    } 
    TimestampList.addAllValues((TimestampList) instance, paramIterable);
    return this;
  }
  
  public final ProtoListBuilder addValue(int paramInt) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    } 
    TimestampList.setValue((TimestampList) instance, paramInt);
    return this;
  }
}
