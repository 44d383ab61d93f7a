/*
 * Message builder for EventInfo that starts from the EventInfo default instance.
 */
package unnamed;

public final class EventInfoBuilder
    extends AbstractMessageBuilder<EventInfo, EventInfoBuilder>
    implements HasDescriptor {
  public EventInfoBuilder(ProtoMethodSwitchMap map) {
    super(EventInfo.getDefaultInstance());
  }
}
