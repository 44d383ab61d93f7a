/*
 * Shows two tabs in a ViewPager, Wi-Fi speed test first and self diagnostic second, using the host
 * fragment's child fragment manager. onInit fills the adapter before attaching it to the pager and
 * the TabLayout. It then either jumps to the second tab, when the activity intent has the
 * "sdtTabSystemPerformance" extra, or logs the first tab. Once setListeners has registered this
 * fragment, each page selection logs a screen view for that tab.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peldeza.PeldeZaMobile.R;

public class SystemPerformanceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;

    public SystemPerformanceFragment(ViewContext host) {
        super(host);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        trackTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * Track the respective tab Click Event.
     *
     * @param position The index of the tab.
     */
    public final void trackTab(int position) {
        // Index 0 logs the Wi-Fi tab and any other index logs the SDT tab.
        AnalyticsLogger.getInstance().logScreenView(getActivity(), position == 0 ? "Wi-Fi Gauge Tab" : "SDT Tab");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_system_performance_fragment;
    }

    @Override
    public void onInit() {
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);
        pagerAdapter = new TabsPagerAdapter(((Fragment) viewContext).getChildFragmentManager());

        // Prepare the tabs
        setupTabs();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        // If the flag was set, show the self diagnostic tab directly
        if (viewContext.getActivity().getIntent().hasExtra("sdtTabSystemPerformance")) {
            showSystemPerformance();
        } else {
            // Track the first tab
            trackTab(0);
        }
    }

    @Override
    public void setListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    public final void setupTabs() {
        // The order of adding sets the tab index, Wi-Fi 0 and self diagnostic 1, which trackTab
        // and showSystemPerformance depend on.
        pagerAdapter.addFragment(getString(R.string.wifi), new WifiSpeedTestFragment());
        pagerAdapter.addFragment(getString(R.string.self_diagnostic_tool), new SelfDiagnosticFragment());
    }

    /**
     * Select the self diagnostic tool tab.
     */
    public void showSystemPerformance() {
        // Index 1 is the self diagnostic tab, as added in setupTabs.
        viewPager.setCurrentItem(1);
    }

}
