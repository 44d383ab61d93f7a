package unnamed;

/**
 * Told when the link in a text (or a help popup's link) is tapped.
 */
public interface ClickableLinkListener {

    void onLinkClicked();
}
