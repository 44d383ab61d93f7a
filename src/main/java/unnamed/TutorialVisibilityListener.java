package unnamed;

/**
 * Told whether the account is a fusion (tablet) one, which has no tutorial: HomeFragment passes the
 * isFusion answer to the drawer (NavigationDrawerPresenter.instance).
 */
public interface TutorialVisibilityListener {

    /**
     * true hides the tutorial link, false shows it.
     */
    void setTutorialVisible(boolean isVisible);
}
