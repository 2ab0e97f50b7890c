/*
 * Builds the home screen as a ViewPager whose first page is always the FastNavigationFragment
 * shortcuts, followed by a page for each of up to two upcoming trips. collectTrips takes
 * TripManager's upcoming trips, drops those with no leg left to depart, sorts them by that leg's
 * start time, keeps the first two and turns them into pages. refreshTrips reruns collectTrips and
 * makes the adapter rebuild its pages. This happens on onStart and whenever a TripsUpdatedEvent
 * arrives, which the fragment only receives between onStart and onStop. The tab strip is hidden
 * when the shortcuts page is the only page.
 */
package com.ixrerex.android.silkair.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DeprecationBannerComponent;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.widget.PagerSlidingTabsStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class HomeFragment extends HostedFragment {
    public static class Builder extends HostedFragment.Builder {
        private static final long serialVersionUID = -277339452166947315L;

        @Override
        public HostedFragment build() {
            return new HomeFragment();
        }
    }

    /**
     * At most two trips are considered. A trip gets a page only if its first remaining flight is
     * less than 30 days away, and less than 14 days makes page 1 the first page shown.
     */
    private static final int MAX_TRIPS_NUM = 2;
    private static final int SHORT_PERIOD = 14;
    private static final int LONG_PERIOD = 30;
    private static final int CLOSEST_TRIP_PAGE_POSITION = 1;

    @Inject
    TripManager tripManager;
    @Inject
    DeprecationBannerComponent deprecationBannerComponent;
    @Inject
    ProfileBannerComponent bannerComponent;
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    OfflineBannerComponent offlineBannerComponent;
    @Inject
    RatingPromptComponent ratingPromptComponent;

    private ViewPager viewPager;
    private PagerSlidingTabsStrip pageStrip;
    private List<Fragment> pages;
    /**
     * The page selected after a rebuild: 0 for the shortcuts page, or 1 when a kept trip departs
     * within SHORT_PERIOD days.
     */
    private int firstPagePosition;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.homeComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.<ComponentsFragment.Component>asList(closingComponent, bannerComponent, deprecationBannerComponent, ratingPromptComponent, offlineBannerComponent);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        pageStrip = ((PagerSlidingTabsStrip) view.findViewById(R.id.tabs_strip));
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .actionBarTitle("")
                .actionBarIconRes(R.drawable.ic_ab_sia_logo)
                .showActionBarShadow(false)
                .recreateOnConfigurationChanges(true)
                .showBackgroundImage(false)
                .build());

        // The pages must exist before the adapter is set, because getCount reads pages.
        collectTrips();

        viewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        adjustStripVisibility();
        viewPager.setCurrentItem(firstPagePosition);
        // The pager first shows the trips TripManager already holds, and only then is syncTrips
        // started; onEventMainThread rebuilds the pages when a TripsUpdatedEvent arrives.
        tripManager.syncTrips();
    }

    private void collectTrips() {
        // The returned list is filtered and sorted in place, so it must be modifiable. Removing
        // passed trips has to come before sorting, because the comparator reads each trip's leg.
        List<SiaTrip> availableTrips = tripManager.getUpcomingTrips();
        removePassedTrips(availableTrips);
        sortTripsAccordingToFirstNonDepFlight(availableTrips);
        List<SiaTrip> upcomingTrips = getFirstUpcomingTrips(availableTrips, MAX_TRIPS_NUM);
        preparePages(upcomingTrips);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TripManager.TripsUpdatedEvent event) {
        refreshTrips();
    }

    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop every page and ask for it again after
            // notifyDataSetChanged. This is needed because collectTrips creates new fragment
            // instances each time.
            return POSITION_NONE;
        }

    }

    private void refreshTrips() {
        int previousPagesCount = pages.size();
        collectTrips();
        viewPager.getAdapter().notifyDataSetChanged();
        // The page count includes the shortcuts page, so the selection resets only when the
        // shortcuts page was the only page before. For example, going from 1 page to 3 jumps to
        // firstPagePosition, while going from 2 pages to 3 keeps the user's current page.
        if (previousPagesCount < MAX_TRIPS_NUM) {
            viewPager.setCurrentItem(firstPagePosition);
        }
        adjustStripVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshTrips needs the pages and the adapter from onActivityCreated, which the fragment
        // lifecycle calls before onStart.
        refreshTrips();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters here so no trip events reach the fragment while it is stopped.
        EventBus.getDefault().unregister(this);
    }

    private void removePassedTrips(List<SiaTrip> availableTrips) {
        ListIterator<SiaTrip> it = availableTrips.listIterator();
        while (it.hasNext()) {
            // A trip whose legs have all departed has no first non-departed leg and is removed,
            // which also means the comparator below never gets a null leg.
            if (it.next().getFirstNondepartedLeg() == null) {
                it.remove();
            }
        }
    }

    private void sortTripsAccordingToFirstNonDepFlight(List<SiaTrip> availableTrips) {
        Collections.sort(availableTrips, new Comparator<SiaTrip>() {
            @Override
            public int compare(SiaTrip tr1, SiaTrip tr2) {
                SiaLeg leg1 = tr1.getFirstNondepartedLeg();
                SiaLeg leg2 = tr2.getFirstNondepartedLeg();
                // Sorts by the first remaining leg's start time, earliest first.
                return leg1.getStartTime().compareTo(leg2.getStartTime());
            }
        });
    }

    /**
     * Returns at most the first required trips from the front of the list; an empty list gives an
     * empty result.
     */
    private List<SiaTrip> getFirstUpcomingTrips(List<SiaTrip> trips, int required) {
        List<SiaTrip> result = new ArrayList<>();
        Iterator<SiaTrip> it = trips.iterator();
        for (int i = 0; i < required; i++) {
            if (!it.hasNext()) {
                break;
            }
            result.add(it.next());
        }
        return result;
    }

    private void preparePages(List<SiaTrip> trips) {
        // Resets the selection and builds the page list from scratch on every call, so old
        // fragment instances are replaced rather than reused.
        firstPagePosition = 0;
        pages = new ArrayList<>();
        pages.add(FastNavigationFragment.newInstance());
        for (SiaTrip trip : trips) {
            prepareTripPage(trip);
        }
    }

    private void prepareTripPage(SiaTrip trip) {
        SiaLeg firstLeg = trip.getFirstNondepartedLeg();
        // Counts whole days from now to the leg's start, truncated: a flight 13 days and 23 hours
        // away counts as 13, which falls under SHORT_PERIOD.
        int daysToFlight = Days.daysBetween(DateTime.now(), firstLeg.getStartTime()).getDays();

        // A trip 30 or more days away gets no page, yet it still took one of the MAX_TRIPS_NUM
        // slots. For example, trips 10 and 40 days away give only one trip page.
        if (daysToFlight < LONG_PERIOD) {
            pages.add(TripFragment.newInstance(trip));
        }
        if (daysToFlight < SHORT_PERIOD) {
            // Page 1 always holds the nearest kept trip here. The trips are sorted, and any trip
            // under 14 days is also under 30, so the first trip already has a page whenever any
            // trip qualifies.
            firstPagePosition = CLOSEST_TRIP_PAGE_POSITION;
        }
    }

    private void adjustStripVisibility() {
        // With only the shortcuts page there are no tabs, so the strip is hidden and the profile
        // banner shows its own shadow instead.
        bannerComponent.setBannerShadowVisible(pages.size() == 1);
        pageStrip.setVisibility(pages.size() == 1 ? View.GONE : View.VISIBLE);
        if (pages.size() != 1) {
            // The strip is bound to the pager only when it is shown, and the binding is repeated
            // on each refresh that has more than one page.
            pageStrip.setViewPager(viewPager);
        }
    }

}
