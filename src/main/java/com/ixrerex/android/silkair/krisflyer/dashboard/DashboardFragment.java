package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimFragment;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryFragment;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesFragment;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.profile.Profile;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.widget.pageindicator.CirclePageIndicator;
import com.ixrerex.android.silkair.ui.widget.pageindicator.ViewPagerController;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The member's KrisFlyer dashboard under the profile banner: pages of miles and PPS statistics
 * built by {@link DashboardItemAdapter} from the stored profile, and entries that open the recent
 * activities, miles claims and miles expiry in the details pane or their own screen.
 */
public class DashboardFragment extends HostedFragment implements View.OnClickListener {

    @Inject
    MultiPaneComponent multiPaneComponent;
    @Inject
    ProfileBannerComponent profileBannerComponent;
    @Inject
    LoginManager loginManager;
    @Inject
    GtmManager gtmManager;

    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private DashboardPagesAdapter pagesAdapter;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.krisFlyerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.<ComponentsFragment.Component>asList(profileBannerComponent, multiPaneComponent);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.krisflyer_dashboard_fragment, container, false);
        pager = (ViewPager) view.findViewById(R.id.dashboard_pager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_pager_indicator);
        view.findViewById(R.id.dashboard_recent_activities).setOnClickListener(this);
        view.findViewById(R.id.dashboard_miles_claims).setOnClickListener(this);
        view.findViewById(R.id.dashboard_miles_expiry).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The details pane stays hidden until an entry is opened.
        multiPaneComponent.showDetailsPane(false);
        pagesAdapter = new DashboardPagesAdapter(getChildFragmentManager());
        pager.setAdapter(pagesAdapter);
        pageIndicator.setPageViewController(new ViewPagerController(pager, pageIndicator, null), UiUtils.getScreenWidth(getActivity()));
        showPages();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The profile is refreshed at app start; its pages are built again from the new values.
     */
    public void onEventMainThread(LoginManager.UserProfileUpdatedEvent event) {
        showPages();
    }

    private void showPages() {
        Profile profile = loginManager.getUserProfile();
        if (profile != null) {
            pagesAdapter.setPages(new DashboardItemAdapter(profile, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        HostedFragment.Builder builder;
        switch (v.getId()) {
            case R.id.dashboard_recent_activities:
                builder = new RecentActivitiesFragment.Builder();
                break;
            case R.id.dashboard_miles_claims:
                builder = new MilesClaimFragment.Builder();
                break;
            default:
                builder = new MilesExpiryFragment.Builder();
                break;
        }
        multiPaneComponent.showDetailsPane(true);
        multiPaneComponent.showFragment(getChildFragmentManager(), builder);
    }

    /**
     * One page per {@link PageInfo}: a {@link ReserveFragment} for the PPS reserve, a
     * {@link StatisticFragment} for every other page.
     */
    private static class DashboardPagesAdapter extends FragmentStatePagerAdapter {

        private DashboardItemAdapter pages;

        DashboardPagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void setPages(DashboardItemAdapter pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.getPagesCount();
        }

        @Override
        public Fragment getItem(int position) {
            PageInfo pageInfo = pages.getPageInfo(position);
            return pageInfo instanceof ReservedPageInfo ? ReserveFragment.newInstance((ReservedPageInfo) pageInfo)
                    : StatisticFragment.newInstance((StatisticPageInfo) pageInfo);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages of a refreshed profile replace the shown ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
