package unnamed;

public final class CustomMessageBuilder extends ProtoBuilder<CustomMessage, CustomMessageBuilder>
    implements
    ProtoMessageOrBuilder {
  public CustomMessageBuilder(BuilderMarker marker) {
    super(CustomMessage.getDefaultInstance());
  }
}
