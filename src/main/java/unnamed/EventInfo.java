/*
 * Holds event information as a generated message: a list of account-info messages plus a metadata
 * message. The static block builds and registers a shared default instance. dynamicMethod returns
 * that default, a new message or a builder, depending on the id it gets.
 */
package unnamed;

public final class EventInfo
    extends GeneratedMessage<EventInfo, EventInfoBuilder>
    implements HasDescriptor {
  public static final EventInfo DEFAULT_INSTANCE;

  static {
    EventInfo eventInfo = new EventInfo();
    DEFAULT_INSTANCE = eventInfo;
    GeneratedMessage.registerDefaultInstance(EventInfo.class, eventInfo);
  }

  public EventInfo() {
    // Every instance, the default included, gets its list from emptyProtoList when constructed.
    accountInfos = emptyProtoList();
  }

  public int bitField;
  public ProtoList<AccountInfoMessage> accountInfos;
  public EventMetadata metadata;

  // Dispatches on the one-based generated-message method id.
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[] {
            "",
            "",
            AccountInfoMessage.class,
            "",
        };
        String info = "";
        return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case 3:
        return new EventInfo();
      case 4:
        return new EventInfoBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static EventInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
