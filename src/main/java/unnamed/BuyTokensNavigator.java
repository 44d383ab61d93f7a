package unnamed;

/**
 * A usage page that can open the data token purchase.
 */
public interface BuyTokensNavigator {
    void openBuyTokens();
}
