package unnamed;

public final class EventInfoBuilder
    extends AbstractMessageBuilder<EventInfo, EventInfoBuilder>
    implements HasDescriptor {
  public EventInfoBuilder(EnumOrdinalMap map) {
    super(EventInfo.getDefaultInstance());
  }
}
