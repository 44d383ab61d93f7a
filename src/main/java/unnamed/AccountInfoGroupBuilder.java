package unnamed;

/**
 * Builder for {@link AccountInfoGroup}.
 */
public final class AccountInfoGroupBuilder extends AbstractMessageBuilder<AccountInfoGroup, AccountInfoGroupBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public AccountInfoGroupBuilder(ProtoMethodSwitchMap marker) {
        super(AccountInfoGroup.getDefaultInstance());
    }
}
