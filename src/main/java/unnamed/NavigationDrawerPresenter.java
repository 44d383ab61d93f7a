/*
 * Builds and drives the dashboard screen's navigation. It binds the drawer, tab host, floating arc
 * menu and toolbar views, fills the drawer menu, and routes taps to activities, tabs, dialogs and
 * analytics events. onInit calls bindViews, which itself runs setupTabs and setupArcMenu, so every
 * view exists before setListeners wires it. The static instance field exposes the presenter as a
 * TutorialVisibilityListener. Tab changes pass through showTab, which logs analytics via
 * launchScreen and swaps the toolbar logo for a title. Production sessions get extra drawer
 * entries, a clickable profile header and the System Performance tab.
 */
package unnamed;
import com.google.gson.JsonObject;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ContactUsActivity;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.activities.GetHelpActivity;
import com.peldeza.activities.KbCategoryListActivity;
import com.peldeza.activities.PremiumServicesActivity;
import com.peldeza.activities.PrivacyPolicyActivity;
import com.peldeza.activities.SettingsActivity;
import com.peldeza.activities.ShopActivity;
import com.peldeza.activities.TermsAndConditionsActivity;
import com.peldeza.activities.ViewProfileActivity;
import com.peldeza.activities.WebViewActivity;
import com.peldeza.components.ExpandableCardView;
import com.peldeza.entities.MenuItem;
import com.peldeza.entities.ProfileEntity;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerPresenter extends BaseFragment implements BaseUrlCallback, DrawerLayout.DrawerListener, TutorialVisibilityListener {

    /**
     * Set in onInit so other code can reach the live presenter's setTutorialVisible; it holds
     * whichever presenter was initialized last.
     */
    public static TutorialVisibilityListener instance;
    public TextView userIdText;
    public TextView addressText;
    public TextView coloniaText;
    public TextView sanText;
    public TextView appVersionText;
    public TextView privacyText;
    public TextView helpText;
    public TextView faqText;
    public TextView tutorialText;
    public TextView contactUsText;
    public TextView titleText;
    public ImageView drawerButton;
    public ImageView toolbarLogo;
    public DrawerLayout drawerLayout;
    public FragmentTabHost tabHost;
    public RecyclerView menuRecyclerView;
    public ArcMenu arcMenu;
    public MenuAdapter menuAdapter;
    public View navHeader;
    public DialogBuilder2 helpOverlay;
    public Handler handler;
    public ExpandableCardView wifiGuageHelpCard;
    public TextView legalsText, termsText;
    public View overlayView;
    public View transparentOverlay;
    /**
     * Attached to the drawer header only in production sessions (see setListeners); opens the
     * profile screen with the dashboard's analytics params.
     */
    public final View.OnClickListener profileClickListener = view -> {
        ((DashboardActivity) getActivity()).launchActivity(ViewProfileActivity.class, "My Profile Tab", ((DashboardActivity) getActivity()).buildAnalyticsParams());

    };
    /**
     * Parallel to fabIcons and to the titles array in setupArcMenu, indexed together there, so all
     * three need the same length and order. Each label is also used as a tab tag in setupTabs and
     * launchScreen, so the strings must match exactly.
     */
    public final String[] fabLabels = {"Billing", "System Performance", "Home"};
    public final int[] fabIcons = {R.drawable.ic_billing_fab, R.drawable.ic_wifi_fab, R.drawable.ic_home_fab};
    /**
     * Message for the help dialog opened by tapping the transparent overlay; setProgressMessage
     * replaces it.
     */
    public String progressMessage = getString(R.string.test_msg_inprogress);
    public final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag and content description were set on each FAB in setupArcMenu: the tag is the
            // tab tag and the description is the localized title.
            String tab = (String) view.getTag();
            String title = (String) view.getContentDescription();
            showTab(tab, title);
            updateArcMenuColor();
            // The toolbar and analytics are updated at once, but the actual tab switch is posted
            // 200 ms later on a fresh Handler.
            new Handler().postDelayed(() -> tabHost.setCurrentTabByTag(tab), 200);
        }
    };

    public NavigationDrawerPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * Requires drawerLayout to be bound; toggleDrawer checks it for null before calling here.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    public final void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
    }

    public final void openDrawer() {
        if (drawerLayout != null) {
            AppHelper.hideKeyboard(getActivity());
            // Runs through the handler created in onInit, so openDrawer must not be called before
            // onInit. The keyboard is hidden first and the drawer opens 250 ms later.
            handler.postDelayed(() -> drawerLayout.openDrawer(GravityCompat.START), 250);
        }

    }

    public final void setVersionText() {
        String versionText = StringUtils2.getAppVersion(getActivity());
        appVersionText.setText(versionText);
    }

    /**
     * In production the menu holds Settings, My Services and, if the account allows it, Shop for
     * More, with Sign Out last. Otherwise Sign Out is the only entry. Sign Out has a null screen
     * class and is told apart by isSignOut.
     */
    public void populateMenu() {
        wifiGuageHelpCard.setTitle(R.string.support);
        boolean isProduction = SessionManager.getInstance().isProduction();

        List<MenuItem> menuItems = new ArrayList<>();
        if (isProduction)
            menuItems.add(new MenuItem(R.drawable.ic_settings, R.string.settings, SettingsActivity.class));
        if (isProduction)
            menuItems.add(new MenuItem(R.drawable.my_services_icon, R.string.my_services_title, PremiumServicesActivity.class));
        if (isProduction) {
            if (AccountManager.getInstance().getShopForMore().isAllowed())
                menuItems.add(new MenuItem(R.drawable.my_services, R.string.shop_for_more, ShopActivity.class));
        }

        menuItems.add(new MenuItem(R.drawable.ic_signout, R.string.sign_out, null));
        // Items that are not MenuItem are ignored. Sign Out opens the confirm dialog; every other
        // item launches its screen class with no analytics name or params.
        menuAdapter = new MenuAdapter(menuItems, (item, position) -> {
            if (!(item instanceof MenuItem)) return;
            MenuItem menuItem = (MenuItem) item;
            if (menuItem.isSignOut()) {
                showSignOutDialog();
            } else
                ((DashboardActivity) getActivity()).launchActivity(menuItem.getScreenClass(), null, null);
        });
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setAdapter(menuAdapter);
    }

    public final void showSignOutDialog() {
        // This is reached from the drawer menu, where the drawer is open, so the toggle closes it
        // before the dialog appears.
        toggleDrawer();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
        builder.setTitle(getString(R.string.sign_out));
        builder.setNegativeText(getString(R.string.title_no));
        builder.setPositiveText(getString(R.string.title_yes));
        builder.setMessage(getString(R.string.sign_out_message));
        // Passing this as the callback routes the positive answer to onConfirm, which logs the
        // user out.
        builder.setCallback(this);
        builder.show(viewContext.getActivity().getSupportFragmentManager(), DashboardActivity.class.getSimpleName());
    }

    /**
     * Resets the two preference flags that bindViews reads at startup, and both session prompt
     * flags, so the help prompts are offered again.
     */
    public final void showTutorial() {
        AnalyticsLogger.getInstance().sendEvent(getActivity(), "Tutorial", null);
        Preferences.putBoolean(getActivity(), "isShowHelpMain", true);
        Preferences.putBoolean(getActivity(), "IsShowHelpUsage", true);
        SessionManager.getInstance().setDataReachedPromptEnabled(true);
        SessionManager.getInstance().setDataPromptEnabled(true);
    }

    public void toggleDrawer() {
        if (drawerLayout == null) {
            return;
        }
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public final void updateArcMenuColor() {
        // Tomato when the menu is open, white when it is closed; called after each arc menu or FAB
        // click.
        arcMenu.setColorNormalResId(arcMenu.isOpen() ? R.color.tomato_two : R.color.white);
    }


    public void showOverlay() {
        overlayView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    public void dismissHelpOverlay() {
        if (helpOverlay == null) return;
        // dismiss can throw IllegalStateException; it is caught and printed so the caller goes on.
        try {
            helpOverlay.dismiss();
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }

    public void hideArcMenu() {
        if (arcMenu.isOpen()) {
            arcMenu.closeMenu();
        }
    }

    @Override
    public void onInit() {
        // bindViews runs before the handler exists; nothing in bindViews uses it, but openDrawer
        // does.
        bindViews();
        instance = this;
        handler = new Handler();
    }

    @Override
    public void setListeners() {
        // Only production sessions can open the profile from the drawer header.
        if (SessionManager.getInstance().isProduction())
            navHeader.setOnClickListener(profileClickListener);
        wifiGuageHelpCard.setOnExpandedListener((view, isExpanded) -> AnalyticsLogger.getInstance().logSupportMenu(getActivity(), isExpanded));
        // Resets the tutorial flags, closes the drawer and switches to Home. The main help dialog
        // shows only if the tab host then reports Home as current, after which the data prompt is
        // turned off so it does not show as well.
        tutorialText.setOnClickListener(view -> {
            showTutorial();
            toggleDrawer();
            tabHost.setCurrentTabByTag("Home");
            showTab("Home", getString(R.string.home));
            if (tabHost.getCurrentTabTag() != null && tabHost.getCurrentTabTag().equals("Home")) {
                DialogUtils.showHelpDialog(getActivity(), R.layout.layout_help_main, "isShowHelpMain", true, null);
                SessionManager.getInstance().setDataPromptEnabled(false);
            }
        });

        helpText.setOnClickListener(view ->
                ((DashboardActivity) getActivity()).launchActivity(GetHelpActivity.class, "Get Help", null));


        contactUsText.setOnClickListener(view ->
                ((DashboardActivity) getActivity()).launchActivity(ContactUsActivity.class, "Contact Us", null));
        faqText.setOnClickListener(view -> ((DashboardActivity) getActivity()).launchActivity(KbCategoryListActivity.class, "FAQs", null));
        if (drawerButton != null) {
            drawerButton.setOnClickListener(v -> toggleDrawer());
        }

        // Logs an event named after the legal URL, then opens that URL through the hosting
        // BaseActivity3's openUrl.
        legalsText.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("URL", getString(R.string.url_legals));
            intent.putExtra("Title", getString(R.string.legals));
            JsonObject linkParams = JsonUtils.putString(null, "LinkName", getString(R.string.url_legals));
            AnalyticsLogger.getInstance().sendEvent(getActivity(), getString(R.string.url_legals), linkParams);
            ((BaseActivity3) getActivity()).openUrl(getString(R.string.url_legals));

        });

        privacyText.setOnClickListener(view -> {
            JsonObject linkParams = JsonUtils.putString(null, "LinkName", getString(R.string.url_privacy_policy));
            ((DashboardActivity) getActivity()).launchActivity(PrivacyPolicyActivity.class, getString(R.string.privacy_policy), linkParams);
        });

        termsText.setOnClickListener(view -> {
            JsonObject linkParams = JsonUtils.putString(null, "LinkName", getString(R.string.url_terms));
            ((DashboardActivity) getActivity()).launchActivity(TermsAndConditionsActivity.class, getString(R.string.terms_of_use), linkParams);
        });
        // Shows whatever progressMessage holds at tap time, not at wiring time.
        transparentOverlay.setOnClickListener(view -> showHelpOverlayFor(progressMessage));
        // Registers this presenter so the onDrawer callbacks below receive drawer events.
        drawerLayout.addDrawerListener(this);
    }

    public final void setupArcMenu() {
        arcMenu.showTooltip(false);
        arcMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);
        arcMenu.setIcon(R.drawable.ic_plus_white_24dp, R.drawable.ic_close_tomato_two_24dp);
        // Loop bound comes from fabIcons, so fabLabels and titles must be at least this long.
        int length = fabIcons.length;
        boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        // titles shown next to each arc menu item
        final String[] titles = {getString(R.string.billing), getString(R.string.system_performance), getString(R.string.home)};
        // One mini or full-size FAB per entry, carrying the tab tag and title that
        // fabClickListener reads back.
        for (int i = 0; i < length; i++) {
            FloatingActionButton itemFab = new com.bvapp.arcmenulibrary.widget.FloatingActionButton(viewContext.getActivity());
            itemFab.setIcon(fabIcons[i]);
            itemFab.setTag(fabLabels[i]);
            itemFab.setContentDescription(titles[i]);
            // Outside production the System Performance button is light orange; all other buttons
            // are tomato.
            if (!SessionManager.getInstance().isProduction() && fabLabels[i].equals("System Performance"))
                itemFab.setBackgroundColor(ContextCompat.getColor(viewContext.getActivity(), R.color.light_orange));
            else
                itemFab.setBackgroundColor(ContextCompat.getColor(viewContext.getActivity(), R.color.tomato_two));
            // On phones the items are mini-sized and the arc child size follows each item's
            // intrinsic height; tablets keep the library defaults.
            if (!isTablet) {
                itemFab.setSize(com.bvapp.arcmenulibrary.widget.FloatingActionButton.SIZE_MINI);
                arcMenu.setChildSize(itemFab.getIntrinsicHeight());
            }
            arcMenu.addItem(itemFab, titles[i], fabClickListener);

            arcMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateArcMenuColor();
                    // Logs the negation of isOpen as read at click time.
                    AnalyticsLogger.getInstance().logFloatingMenu(getActivity(), !arcMenu.isOpen());
                }
            });
        }

        // Custom background for the main arc menu button
        View mainArcMenu = arcMenu.findViewById(R.id.fabArcMenu);
        // The main button's view is looked up by id, and the custom background is applied only if
        // it is found.
        if (mainArcMenu != null) {
            mainArcMenu.setBackgroundResource(R.drawable.selector_circle_transparent_stroke_tomato_two);
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's own drawer button also toggles the drawer, alongside the one bound in
        // bindViews.
        toolbar.findViewById(R.id.btnDrawer).setOnClickListener(v -> toggleDrawer());
        titleText = toolbar.findViewById(R.id.txtViewTitle);
        // The title starts empty; showTab fills it for tabs other than Home.
        titleText.setText("");
        toolbarLogo = toolbar.findViewById(R.id.imageToolbar);
        toolbarLogo.setImageResource(R.drawable.logo_small);
        com.talleno.android.components.ImageView searchIcon = toolbar.findViewById(R.id.imgSearch);
        searchIcon.setImageResource(R.drawable.ic_notification_bell);
        // The bell icon is wired to open chat but starts hidden.
        searchIcon.setVisibility(View.GONE);
        searchIcon.setOnClickListener(view -> ((DashboardActivity) getActivity()).openChatFromBell());

    }

    /**
     * The tags here must match fabLabels and the launchScreen cases. System Performance is added
     * only in production.
     */
    public final void setupTabs() {
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(newTabSpec("Home"), HomeFragment.class, null);
        // Setup 2nd tab (System Performance)
        if (SessionManager.getInstance().isProduction())
            tabHost.addTab(newTabSpec("System Performance"), SystemPerformanceTabFragment.class, null);
        // Setup Billing tab
        tabHost.addTab(newTabSpec("Billing"), InvoiceListFragment.class, null);
        // The tab strip is hidden and disabled, so tabs change only through code: selectTab, the
        // FABs or the tutorial link.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setEnabled(false);
        // Home is logged here before the intent check, even when System Performance is then
        // selected.
        AnalyticsLogger.getInstance().logHomeTab(getActivity(), ((DashboardActivity) viewContext).buildAnalyticsParams());
        // The extra's presence alone, whatever its value, opens System Performance. Otherwise the
        // first tab added, Home, stays current.
        if (viewContext.getActivity().getIntent().hasExtra("sdtTabSystemPerformance")) {
            tabHost.setCurrentTabByTag("System Performance");
            ((DashboardActivity) getActivity()).setSourceScreen("System Performance");
        } else
            ((DashboardActivity) getActivity()).setSourceScreen("Home");
    }

    public final void bindViews() {
        arcMenu = (ArcMenu) findView(R.id.arcMenu);
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        tabHost = (FragmentTabHost) findView(android.R.id.tabhost);
        menuRecyclerView = (RecyclerView) findView(R.id.menuRecyclerView);
        navHeader = findView(R.id.layoutNavMenuHeader);
        wifiGuageHelpCard = (ExpandableCardView) findView(R.id.expandableWifiGuageHelp);
        userIdText = (TextView) findView(R.id.tvUserId);
        addressText = (TextView) findView(R.id.tvUserAddress);
        coloniaText = (TextView) findView(R.id.tvUserAddressColonia);
        sanText = (TextView) findView(R.id.tvUserSAN);
        // The four help-card entries are looked up inside the expandable card, not the root
        // layout.
        tutorialText = wifiGuageHelpCard.findViewById(R.id.tvTutorial);
        // Non-production sessions hide the tutorial entry and the profile icon in the drawer
        // header.
        if (!SessionManager.getInstance().isProduction()) {
            tutorialText.setVisibility(View.GONE);
            findView(R.id.imgViewProfileNav).setVisibility(View.GONE);
        }
        helpText = wifiGuageHelpCard.findViewById(R.id.tvHelp);
        faqText = wifiGuageHelpCard.findViewById(R.id.tvFAQs);
        contactUsText = wifiGuageHelpCard.findViewById(R.id.tvContactUs);
        drawerButton = (ImageView) findView(R.id.btnDrawer);
        drawerButton.setImageResource(R.drawable.ic_menu);
        legalsText = (TextView) findView(R.id.txtLegals);
        termsText = (TextView) findView(R.id.txtTermsOfUse);
        appVersionText = (TextView) findView(R.id.txtAppVersion);
        privacyText = (TextView) findView(R.id.txtPrivacyPolicy);
        // Must follow the appVersionText lookup above, since it writes into that view.
        setVersionText();
        overlayView = findView(R.id.overlayView);
        transparentOverlay = findView(R.id.overlayViewTransparent);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Restores the prompt flags from preferences, defaulting to true on first run;
        // showTutorial sets the same keys back to true.
        SessionManager.getInstance().setDataPromptEnabled(Preferences.getBoolean(getActivity(), "isShowHelpMain", true));
        SessionManager.getInstance().setDataReachedPromptEnabled(Preferences.getBoolean(getActivity(), "IsShowHelpUsage", true));
        // Both need tabHost and arcMenu, bound above, and setupTabs uses the activity's intent.
        setupTabs();
        setupArcMenu();
        tabHost.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);
        // Mexican users see Legals only; all other users see Terms of Use and Privacy Policy
        // instead.
        boolean isMexican = SessionManager.getInstance().isMexicanUser2();
        legalsText.setVisibility(isMexican ? View.VISIBLE : View.GONE);
        termsText.setVisibility(isMexican ? View.GONE : View.VISIBLE);
        privacyText.setVisibility(isMexican ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dashboard_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }


    public final void showTab(String tab, String title) {
        // An empty tag is logged as Home. Example: showTab("Billing", "Billing") logs the billing
        // tab, hides the logo and shows the formatted title; only the exact tag "Home" shows the
        // logo.
        if (TextUtils.isEmpty(tab)) {
            launchScreen("Home", title);
        } else {
            launchScreen(tab, title);
        }
        AppHelper.hideKeyboard(getActivity());
        toolbarLogo.setVisibility(tab.equals("Home") ? View.VISIBLE : View.GONE);
        titleText.setVisibility(tab.equals("Home") ? View.GONE : View.VISIBLE);
        titleText.setText(StringUtils.formatTitle(title));
    }

    public final void launchScreen(String tab, String title) {
        // Each tab change locks the activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JsonObject params = ((DashboardActivity) viewContext).buildAnalyticsParams();
        // Any tag other than Billing or System Performance is logged as the Home tab.
        switch (tab) {
            case "Billing":
                AnalyticsLogger.getInstance().logBillingTab(getActivity(), params);
                break;
            case "System Performance":
                AnalyticsLogger.getInstance().logSystemPerformanceTab(getActivity(), params);
                break;
            default:
                AnalyticsLogger.getInstance().logHomeTab(getActivity(), params);
                break;
        }
        ((DashboardActivity) getActivity()).setSourceScreen(TextUtils.isEmpty(tab) ? "Open App" : tab);

    }

    public final TabHost.TabSpec newTabSpec(String tag) {
        // An empty indicator is enough because the tab strip is never shown.
        return tabHost.newTabSpec(tag).setIndicator("");
    }

    /**
     * Called by the sign-out confirm dialog; the method argument is ignored.
     */
    @Override
    public void onConfirm(String method) {
        ((DashboardActivity) viewContext).logout();
    }

    public void selectTab(String tab) {
        tabHost.setCurrentTabByTag(tab);
    }

    public void setProgressMessage(String format) {
        progressMessage = format;
    }

    /**
     * Builds a fresh dialog each time and stores it in helpOverlay, so dismissHelpOverlay acts on
     * the latest one.
     */
    public void showHelpOverlayFor(final String message) {
        helpOverlay = new DialogBuilder2();
        helpOverlay.setMessage(message);
        helpOverlay.setCallback(new LinkSpanCallback() {
            @Override
            public void onLinkTapped() {
                // A tap on the link dials the support number and then dismisses the overlay.
                AnalyticsLogger.getInstance().logCallSupport(getActivity());
                // Dials the session's customer care number, then closes the overlay.
                AppHelper.dialPhone(getActivity(), SessionManager.getInstance().getCustomerCareNumber());
                helpOverlay.dismiss();
            }

            @Override
            public int getLinkStart() {
                // Both link bounds equal the message length, for example 20 and 20 for a
                // 20-character message.
                return message.length();
            }

            @Override
            public int getLinkEnd() {
                return message.length();
            }
        });
        // Without a fragment manager the dialog is built and stored but not shown.
        if (getActivity().getSupportFragmentManager() == null) return;
        helpOverlay.show(getActivity().getSupportFragmentManager(), "TAG");
    }

    public void updateProfile(ProfileEntity profileEntity) {
        // The name is shown only when the user has a non-null user name, but the text comes from
        // the first name; an empty first name shows "not available".
        if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getUserName() != null) {
            String userName = SessionManager.getInstance().getUser().getFirstName();
            userIdText.setText(userName.isEmpty() ? getString(R.string.title_not_available) : userName);
        }
        // A null profile leaves the SAN and address views unchanged.
        if (profileEntity == null) return;
        if (profileEntity.getAccountInfo() != null)
            sanText.setText(profileEntity.getAccountInfo().getFormattedSAN());
        if (profileEntity.getAddressInfo() == null) return;

        // Both city and state must be non-null. Example: "Austin" and "TX" give "Austin,TX", ""
        // and "TX" give "TX", and two empty strings show "not available".
        if (profileEntity.getAddressInfo().getCity() != null && profileEntity.getAddressInfo().getState() != null) {
            String city = profileEntity.getAddressInfo().getCity().isEmpty() ? "" : profileEntity.getAddressInfo().getCity();
            String state = profileEntity.getAddressInfo().getState().isEmpty() ? "" : profileEntity.getAddressInfo().getState();

            String address = ((!city.isEmpty() && !state.isEmpty()) ? city + "," : city) + state;
            addressText.setText(address.isEmpty() ? getString(R.string.title_not_available) : address);
        }
        boolean isMexicanUser = SessionManager.getInstance().isMexicanUser2();

        // Colonia is visible only for Mexican users with a non-empty colonia; the text is set for
        // every Mexican user, with "" as the fallback.
        coloniaText.setVisibility(isMexicanUser && !TextUtils.isEmpty(profileEntity.getAddressInfo().getColonia()) ? View.VISIBLE : View.GONE);
        if (isMexicanUser)
            coloniaText.setText(StringUtils.valueOrDefault(profileEntity.getAddressInfo().getColonia(), ""));
    }

    @Override
    public void setTutorialVisible(boolean isVisible) {
        if (tutorialText != null) {
            // The flag is applied inverted: true hides the tutorial entry and false shows it.
            tutorialText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    public void setDrawerLocked(boolean isLocked) {
        if (isLocked) {
            // Locking keeps the drawer closed against swipes, and the drawer button is disabled to
            // match.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        drawerButton.setEnabled(!isLocked);
    }

    public void setTransparentOverlayVisible(boolean isVisible) {
        transparentOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTabWidgetEnabled(boolean isEnabled) {
        // Only enables or disables the tab strip; it stays hidden either way.
        tabHost.getTabWidget().setEnabled(isEnabled);
    }

    @Override
    public void onDrawerClosed(View v) {
        // Opening and closing log the same event, told apart by the boolean.
        AnalyticsLogger.getInstance().logDrawerOpened(getActivity(), "Navigation Menu", false);
    }

    @Override
    public void onDrawerOpened(View v) {
        AnalyticsLogger.getInstance().logDrawerOpened(getActivity(), "Navigation Menu", true);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            // Hides the keyboard as soon as the user starts dragging the drawer, as openDrawer
            // does before opening it.
            AppHelper.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }
}
