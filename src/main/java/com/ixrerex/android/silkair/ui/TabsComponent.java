/*
 * Component that adds a tab strip over a view pager of fragments to its host. After inflation, a
 * caller passes a TabInfo array to setTabs, which builds a FragmentPagerAdapter over that array,
 * links the strip to the pager and selects a start tab. getCurrentTab and scrollTabToIndex require
 * setTabs to have run first. The selected tab is saved in instance state and restored on the first
 * setTabs after recreation. Each page change notifies an optional listener, reports an open-screen
 * event to GtmManager and hides the soft keyboard.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.ui.widget.OptionalPagingViewPager;
import com.ixrerex.android.silkair.utils.UiUtils;

import javax.inject.Inject;

/**
 * {@link ComponentsFragment.Component}, that contains tabs (separate fragments under different tabs)
 *
 * Use it to get tabs functionality for your fragment
 *
 */
public class TabsComponent extends ComponentsFragment.Component {
    private static final String TAB_POSITION_KEY = "tab_position";

    @NonNull
    private GtmManager gtmManager;

    private Activity hostingActivity;
    private TabLayout tabLayout;
    private View tabsShadow;
    private OptionalPagingViewPager tabsViewPager;
    /**
     * This is the same array the caller passed to setTabs, not a copy, and TabsAdapter may replace
     * entries in it with the fragment instances actually shown.
     */
    private TabInfo[] tabs;
    /**
     * Set from onActivityCreated when a saved state exists, and kept until the next setTabs
     * consumes savedTabPosition.
     */
    private boolean restorationAfterRotation;
    private int savedTabPosition;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * A single instance, so setTabs can remove it before adding it again and never registers it
     * twice when called more than once.
     */
    private final TabChangeListener tabChangeListener = new TabChangeListener();

    @Inject
    TabsComponent(@NonNull GtmManager gtmManager) {
        this.gtmManager = gtmManager;
    }

    @Override
    protected int layoutResId() {
        return R.layout.tabs_component;
    }

    @Override
    protected void onViewInflated(@NonNull View inflatedView) {
        tabsViewPager = (OptionalPagingViewPager) inflatedView.findViewById(R.id.tabs_view_pager);

        tabsShadow = inflatedView.findViewById(R.id.tabs_shadow);

        tabLayout = (TabLayout) inflatedView.findViewById(R.id.sliding_tabs_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    @Override
    protected int contentViewStubResId() {
        return R.id.tabs_on_top_content_view_stub;
    }

    @Override
    protected void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        hostingActivity = activity;

        // A non-null bundle means the host is being recreated, for example after rotation, so the
        // saved tab takes precedence over the one setTabs is asked to show.
        restorationAfterRotation = savedInstanceState != null;
        if (restorationAfterRotation) {
            savedTabPosition = savedInstanceState.getInt(TAB_POSITION_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The strip's selection follows the pager once setupWithViewPager has linked them.
        outState.putInt(TAB_POSITION_KEY, tabLayout.getSelectedTabPosition());
    }

    public void setTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        tabSelectedListener = onTabSelectedListener;
    }

    public Fragment getCurrentTab() {
        if (tabs == null) {
            throw new IllegalStateException("Tabs should be provided first");
        }
        // Uses the pager's current item as an index into tabs, whose entries instantiateItem keeps
        // in step with the live fragments.
        return tabs[tabsViewPager.getCurrentItem()].fragment;
    }

    public void setTabScrollingByUserEnabled(boolean enable) {
        tabsViewPager.setPagingEnabled(enable);
    }

    public void scrollTabToIndex(int index, boolean withAnimation) {
        if (tabs == null) {
            throw new IllegalStateException("Tabs should be provided first");
        }
        // Valid indices run from 0 to length minus 1, so with 3 tabs both 3 and -1 throw.
        if (index < 0 || index > tabs.length - 1) {
            throw new IllegalArgumentException("Index should be in tabs range");
        }

        tabsViewPager.setCurrentItem(index, withAnimation);
    }

    public void setTabs(@NonNull FragmentManager fragmentManager, @NonNull TabInfo[] tabsInfo) {
        setTabs(fragmentManager, tabsInfo, 0);
    }

    public void setTabs(@NonNull FragmentManager fragmentManager, @NonNull TabInfo[] tabsInfo, int tabToDisplay) {
        // For an empty array, length minus 1 is -1, so every index fails and zero tabs always
        // throw.
        if (tabToDisplay > tabsInfo.length - 1 || tabToDisplay < 0) {
            throw new IllegalArgumentException("Index of tab to show should be in range of array");
        }

        tabs = tabsInfo;

        // A single tab is shown without the strip and its shadow.
        tabLayout.setVisibility(tabsInfo.length == 1 ? View.GONE : View.VISIBLE);
        tabsShadow.setVisibility(tabsInfo.length == 1 ? View.GONE : View.VISIBLE);

        tabsViewPager.setAdapter(new TabsAdapter(fragmentManager));

        tabLayout.setupWithViewPager(tabsViewPager);

        // The listener is detached while the start page is set, so that selection does not fire
        // onPageSelected. Its open-screen event is sent below instead, and only for a fresh
        // display.
        tabsViewPager.removeOnPageChangeListener(tabChangeListener);
        // Example: with 3 tabs, a call for tab 0 after a rotation that saved tab 2 shows tab 2.
        tabsViewPager.setCurrentItem(restorationAfterRotation ? savedTabPosition : tabToDisplay);
        tabsViewPager.addOnPageChangeListener(tabChangeListener);

        if (!restorationAfterRotation) {
            // After recreation, no open-screen event is sent here.
            gtmManager.track(new OpenScreenEventBuilder().screen(tabs[tabToDisplay].fragment));
        }

        // Later setTabs calls use tabToDisplay and send the tracking event again.
        restorationAfterRotation = false;
    }


    /**
     * Reads titles and fragments from the tabs field at each call, so it serves whatever array the
     * last setTabs stored.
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
            // FragmentPagerAdapter may return a fragment the manager already holds, such as one
            // restored after recreation, instead of the one getItem gives. Swapping the entry
            // keeps getCurrentTab, the listener and analytics pointed at the fragment on screen.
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
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tabs[position].fragment, position);
            }
            gtmManager.track(new OpenScreenEventBuilder().screen(tabs[position].fragment));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs on every scroll state change, so the keyboard closes when a swipe starts.
            UiUtils.hideSoftKeyboard(hostingActivity);
        }
    }

    /**
     * Immutable pair of title and fragment; the adapter uses the title as the page title and the
     * fragment as the page.
     */
    public static class TabInfo {
        private final String tabTitle;
        private final Fragment fragment;

        public TabInfo(String tabTitle, Fragment fragment) {
            this.tabTitle = tabTitle;
            this.fragment = fragment;
        }
    }

    public interface OnTabSelectedListener {
        /**
         * Will be invoked in {@link android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected} of
         * {@link TabChangeListener} if {@link #tabSelectedListener} is set
         *
         * @param tab      tab, that was been selected
         * @param tabIndex position of tab in tab list
         */
        void onTabSelected(@NonNull Fragment tab, int tabIndex);
    }
}
