/*
 * Abstract fragment base that shows a tab strip over a view pager of child fragments, a loading
 * layout, and optional overlay and bottom views supplied by subclasses. A subclass calls setTabs
 * with TabInfo entries, which builds an adapter on the child fragment manager, selects the start
 * tab and turns the action bar shadow off. showLoading and hideLoading toggle the loading layout
 * and that shadow together. The selected tab survives recreation through saved state, and each
 * page change calls onTabSelected, reports an open-screen event to GtmManager and hides the soft
 * keyboard.
 */
package com.ixrerex.android.silkair.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.ui.widget.OptionalPagingViewPager;
import com.ixrerex.android.silkair.utils.UiUtils;

import javax.inject.Inject;

@Deprecated
public abstract class TabsFragment extends HostedFragment {
    /**
     * Key under which the selected tab index is stored in the saved state.
     */
    public static final String TAB_POSITION_KEY = "tab_position";

    /**
     * Filled by the injection in inject, and it must be set before setTabs or a page change tracks
     * an event.
     */
    @Inject
    GtmManager gtmManager;

    private TabLayout tabLayout;

    private LoadingLayout loadingLayout;

    private View tabsShadow;

    private OptionalPagingViewPager tabsViewPager;

    private boolean restorationAfterRotation;

    private int savedTabPosition;

    private TabInfo[] tabs;

    private final TabChangeListener tabChangeListener = new TabChangeListener();

    @Override
    protected void inject(AppDaggerComponent component) {
        // Runs the UI subcomponent's injector on this fragment, which fills the gtmManager field.
        component.uiComponent().inject(this);
    }

    /**
     * Declared final, so subclasses shape the screen through onCreateOverlayView and
     * onCreateBottomView instead of replacing the layout.
     */
    @Override
    public final View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.tabs_fragment, container, false);

        tabsViewPager = (OptionalPagingViewPager) root.findViewById(R.id.tabs_view_pager);

        loadingLayout = (LoadingLayout) root.findViewById(R.id.tabs_loading_layout);

        tabsShadow = root.findViewById(R.id.tabs_shadow);

        tabLayout = (TabLayout) root.findViewById(R.id.sliding_tabs_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        ViewGroup topCustomContainer = (ViewGroup) root.findViewById(R.id.tabs_custom_overlay_view_container);

        View topCustomView = onCreateOverlayView(inflater, topCustomContainer, savedInstanceState);
        // A null result hides the container, and a view that already has a parent is not added,
        // since adding a view with a parent throws.
        if (topCustomView == null) {
            topCustomContainer.setVisibility(View.GONE);
        } else if (topCustomView.getParent() == null) {
            topCustomContainer.addView(topCustomView);
        }

        ViewGroup bottomCustomContainer = (ViewGroup) root.findViewById(R.id.tabs_custom_bottom_view_container);

        View bottomCustomView = onCreateBottomView(inflater, bottomCustomContainer, savedInstanceState);
        // Follows the same rules as the overlay view: null hides the container, and a view with a
        // parent is left where it is.
        if (bottomCustomView == null) {
            bottomCustomContainer.setVisibility(View.GONE);
        } else if (bottomCustomView.getParent() == null) {
            bottomCustomContainer.addView(bottomCustomView);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null bundle means recreation, so the next setTabs shows the saved tab instead of
        // its argument.
        restorationAfterRotation = savedInstanceState != null;
        if (restorationAfterRotation) {
            savedTabPosition = savedInstanceState.getInt(TAB_POSITION_KEY);
        }
    }

    /**
     * Default returns null, which hides the overlay container.
     */
    @Nullable
    protected View onCreateOverlayView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Default returns null, which hides the bottom container.
     */
    @Nullable
    protected View onCreateBottomView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read from the strip, which mirrors the pager after setupWithViewPager.
        outState.putInt(TAB_POSITION_KEY, tabLayout.getSelectedTabPosition());
    }

    protected void showLoading() {
        loadingLayout.showLoading();
        // Builds a new activity config from the current one with only the shadow flag turned on
        // while loading.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig()).showActionBarShadow(true).build());
    }

    protected void hideLoading() {
        loadingLayout.hideLoading();
        // Builds a new activity config from the current one with the shadow flag turned off.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig()).showActionBarShadow(false).build());
    }

    protected Fragment getCurrentTab() {
        if (tabs == null) {
            throw new IllegalStateException("Tabs should be provided first");
        }
        // Indexes tabs by the pager's current item, and instantiateItem keeps those entries in
        // step with the live fragments.
        return tabs[tabsViewPager.getCurrentItem()].fragment;
    }

    /**
     * Hook called from onPageSelected, for both user and programmatic page changes but not for the
     * start page chosen in setTabs. It is empty by default.
     */
    protected void onTabSelected(@NonNull Fragment tab, int index) {
    }

    protected void setTabScrollingByUserEnabled(boolean enable) {
        tabsViewPager.setPagingEnabled(enable);
    }

    protected void scrollTabToIndex(int index, boolean withAnimation) {
        if (tabs == null) {
            throw new IllegalStateException("Tabs should be provided first");
        }
        if (index < 0 || index > tabs.length - 1) {
            // With 3 tabs, valid indices are 0 to 2, and anything else throws.
            throw new IllegalArgumentException("Index should be in tabs range");
        }

        tabsViewPager.setCurrentItem(index, withAnimation);
    }

    /**
     * Shows the first tab.
     */
    protected void setTabs(@NonNull TabInfo... tabsInfo) {
        setTabs(tabsInfo, 0);
    }

    protected void showTabs(boolean show) {
        // The strip and its shadow are always hidden or shown together.
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        tabsShadow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setTabs(@NonNull TabInfo[] tabsInfo, int tabToDisplay) {
        // An empty array always throws, since no index lies between 0 and -1.
        if (tabToDisplay > tabsInfo.length - 1 || tabToDisplay < 0) {
            throw new IllegalArgumentException("Index of tab to show should be in range of array");
        }

        tabs = tabsInfo;

        // One tab hides the strip, while two or more show it.
        showTabs(tabsInfo.length != 1);
        // Pages are child fragments, so they live in this fragment's own FragmentManager.
        tabsViewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));

        tabLayout.setupWithViewPager(tabsViewPager);

        // The listener is detached while the start page is set, so that selection neither calls
        // onTabSelected nor sends a tracking event. The first screen is tracked below instead.
        tabsViewPager.removeOnPageChangeListener(tabChangeListener);
        // Example: with 3 tabs, setTabs(tabs, 1) after a rotation that saved tab 2 shows tab 2.
        tabsViewPager.setCurrentItem(restorationAfterRotation ? savedTabPosition : tabToDisplay);
        tabsViewPager.addOnPageChangeListener(tabChangeListener);

        // After recreation, the start screen is not tracked here.
        if (!restorationAfterRotation) {
            gtmManager.track(new OpenScreenEventBuilder().screen(tabs[tabToDisplay].fragment));
        }

        // Turns the action bar shadow off once tabs are set, the same way hideLoading does.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig()).showActionBarShadow(false).build());

        // Only the first setTabs after recreation uses the saved index.
        restorationAfterRotation = false;
    }

    public static class TabInfo {
        private final String tabTitle;
        private final Fragment fragment;

        public TabInfo(String tabTitle, Fragment fragment) {
            this.tabTitle = tabTitle;
            this.fragment = fragment;
        }
    }

    /**
     * Reads the tabs field at each call, so it always serves the array last passed to setTabs.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs[position].fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The manager may return an existing fragment, such as one restored after recreation,
            // instead of the one getItem would give. Replacing the entry, which writes into the
            // caller's own array, keeps getCurrentTab, onTabSelected and analytics on the fragment
            // actually shown.
            if (fragment != tabs[position].fragment) {
                tabs[position] = new TabInfo(tabs[position].tabTitle, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].tabTitle;
        }

    }

    private class TabChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(tabs[position].fragment, position);

            gtmManager.track(new OpenScreenEventBuilder().screen(tabs[position].fragment));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Closes the keyboard on each scroll state change, for example when the user starts
            // dragging.
            UiUtils.hideSoftKeyboard(getActivity());
        }
    }
}
