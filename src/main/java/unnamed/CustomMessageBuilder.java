/*
 * Builds CustomMessage values starting from its default instance; the constructor ignores its
 * marker argument.
 */
package unnamed;

public final class CustomMessageBuilder extends AbstractMessageBuilder<CustomMessage, CustomMessageBuilder>
    implements
    HasDescriptor {
  public CustomMessageBuilder(ProtoMethodSwitchMap marker) {
    super(CustomMessage.getDefaultInstance());
  }
}
