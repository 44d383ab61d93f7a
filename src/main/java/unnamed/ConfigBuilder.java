/*
 * Builds a config message, starting from the config message's default instance.
 */
package unnamed;

public final class ConfigBuilder extends AbstractMessageBuilder<ConfigMessage, ConfigBuilder> implements HasDescriptor {
    public ConfigBuilder(ProtoMethodSwitchMap accessor) {
        super(ConfigMessage.defaultInstance());
    }
}
