package unnamed;

/**
 * Builder for {@link AccountInfoMessage}.
 */
public final class AccountInfoBuilder extends AbstractMessageBuilder<AccountInfoMessage, AccountInfoBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public AccountInfoBuilder(ProtoMethodSwitchMap marker) {
        super(AccountInfoMessage.getDefaultInstance());
    }
}
