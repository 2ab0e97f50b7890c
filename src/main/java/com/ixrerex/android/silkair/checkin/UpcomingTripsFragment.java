/*
 * Lists the user's trips that are currently available for check-in, with a footer offering login
 * and booking retrieval. On resume, a logged-in user with no sync in progress gets a loading
 * spinner while TripManager.syncTrips runs. The outcome comes back as a sticky TripsUpdatedEvent
 * or ClientErrorResponse, and either one refills the list from getTripsAvailableForCheckIn;
 * otherwise the list is filled straight from that call. The isFetching flag, kept across
 * recreation, links the start of a sync to the event that ends it. Tapping a trip opens
 * CheckInWebActivity with its booking reference and last name.
 */
package com.ixrerex.android.silkair.checkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.trip.ui.UpcomingTripView;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.widget.BoldClickableSpan;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.StringUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UpcomingTripsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private LoginManager loginManager;
    private TripManager tripManager;
    private TextView footerTV;
    private LoadingLayout loadingLayout;
    private View emptyLayout;
    private ListView upcomingTripsLV;
    private UpcomingTripsListAdapter adapter;
    /**
     * True while a sync started by onResume has not yet ended. It is saved in the instance state
     * so that a recreated fragment does not start a second sync.
     */
    private boolean isFetching;
    /**
     * Footer link shown only to logged-out users; it opens the login screen in a dedicated
     * activity.
     */
    private ClickableSpan loginSpan = new BoldClickableSpan() {

        @Override
        public void onClick(View widget) {
            DedicatedFragmentActivity.start(getActivity(), new AuthFragment.Builder());
        }
    };

    /**
     * Footer link that asks the parent CheckInFragment to switch to the retrieve-booking tab, so
     * this fragment must be hosted as that fragment's child.
     */
    private ClickableSpan retrieveBookingSpan = new BoldClickableSpan() {

        @Override
        public void onClick(View widget) {
            ((CheckInFragment) getParentFragment()).goToRetrieveBockingTab();
        }
    };

    public static UpcomingTripsFragment newInstance() {
        return new UpcomingTripsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkin_upcoming_trips_fragment, container, false);
        footerTV = (TextView) view.findViewById(R.id.footer_label);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        emptyLayout = view.findViewById(R.id.empty_list_layout);
        upcomingTripsLV = (ListView) view.findViewById(R.id.upcoming_trips_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored here, before onResume reads it.
        if (savedInstanceState != null) {
            isFetching = savedInstanceState.getBoolean("isFetching");
        }
        loginManager = SilkairApplication.appComponent(getActivity()).loginManager();
        tripManager = SilkairApplication.appComponent(getActivity()).tripManager();
        adapter = new UpcomingTripsListAdapter();
        setUpListView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFetching", isFetching);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in and idle, shows the spinner and starts a sync whose result arrives later
        // as an event; otherwise the cached check-in trips are shown at once.
        if (isLoggedInAndNotFetching()) {
            loadingLayout.showLoading();
            isFetching = true;
            tripManager.syncTrips();
        } else {
            updateAndDisplayTrips();
        }
        // Rebuilt on every resume so the footer follows the current login state, for example after
        // returning from the login screen.
        adjustFooterText();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a header is present, ListView wraps the adapter in a way that accounts for the
        // header row, so the position maps to the right trip without subtracting it.
        SiaTrip trip = (SiaTrip) parent.getAdapter().getItem(position);
        CheckInWebActivity.start(getActivity(), trip.getPnr(), trip.getLastName());
    }

    @SuppressLint("InflateParams")
    private void setUpListView() {
        // The guard keeps a single header if the list is set up again. The header is added before
        // setAdapter, which older platform versions require, and it is not selectable.
        if (upcomingTripsLV.getHeaderViewsCount() == 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_check_in_title, null);
            upcomingTripsLV.addHeaderView(headerView, null, false);
        }
        upcomingTripsLV.setOnItemClickListener(this);
        upcomingTripsLV.setAdapter(adapter);
    }

    private static class UpcomingTripsListAdapter extends GenericAdapter<SiaTrip> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UpcomingTripView layout;
            // A new view is built when nothing is recycled and for the last position; other
            // positions reuse convertView.
            if (convertView == null || position == items.size() - 1) {
                layout = createView(parent.getContext());
            } else {
                layout = (UpcomingTripView) convertView;
            }
            SiaTrip trip = items.get(position);
            layout.setDestination(trip.getSegments());
            layout.setBookingRef(trip.getPnr());
            // An end date is passed only for trips with more than one segment; single-segment
            // trips pass null.
            layout.setDates(trip.getFirstLegOfFirstSegment().getStartTime(),
                    trip.getSegments().size() > 1 ? trip.getLastLegOfLastSegment().getEndTime() : null);
            layout.setCheckInFlights(trip.getLegsAvailableForCheckIn());
            layout.setActionTextTag(trip);
            return layout;
        }

        protected UpcomingTripView createView(Context context) {
            UpcomingTripView checkInUpcomingTripView = new UpcomingTripView(context, UpcomingTripView.LayoutType.CHECK_IN_TRIP);
            checkInUpcomingTripView.setActionText(context.getString(R.string.menu_checkin));
            // Every row starts with the open-for-check-in marker hidden.
            checkInUpcomingTripView.showOpenForCheckIn(false);
            return checkInUpcomingTripView;
        }
    }

    private void updateAndDisplayTrips() {
        List<SiaTrip> trips = tripManager.getTripsAvailableForCheckIn();
        adapter.setItems(trips);
        // Exactly one of the empty layout and the list is visible. The spinner is hidden and
        // isFetching is cleared, whichever path led here.
        emptyLayout.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
        upcomingTripsLV.setVisibility(!trips.isEmpty() ? View.VISIBLE : View.GONE);
        loadingLayout.hideLoading();
        isFetching = false;
    }

    private void adjustFooterText() {
        footerTV.setText(buildFooterSpannable());
        footerTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString buildFooterSpannable() {
        return loginManager.isLoggedIn()
                ? getLoggedSpannableString() : getNotLoggedSpannableString();
    }

    private SpannableString getNotLoggedSpannableString() {
        String please = getString(R.string.krisflyer_checkin_upcoming_footer_text_please);
        String logIn = getString(R.string.krisflyer_checkin_upcoming_footer_text_login);
        String toAddOr = getString(R.string.krisflyer_checkin_upcoming_footer_text_to_add);
        // On non-tablet devices, the middle phrase is broken onto two lines after its first comma.
        if (!ContextUtils.isTablet(getActivity())) {
            toAddOr = divideToLinesBy(toAddOr, ',');
        }
        String retrieve = getString(R.string.krisflyer_checkin_upcoming_footer_text_retrieve);
        // linkifyText then makes the login phrase and the retrieve phrase clickable within the
        // joined text.
        String footerText = StringUtils.join(" ", please, logIn, toAddOr, retrieve, " ");
        SpannableString spannableString = new SpannableString(footerText);
        UiUtils.linkifyText(spannableString, logIn, loginSpan);
        UiUtils.linkifyText(spannableString, retrieve, retrieveBookingSpan);
        return spannableString;
    }

    private String divideToLinesBy(String text, char divider){
        String result = text;
        int index = text.indexOf(divider);
        // A divider at index 0, or one that is absent (-1), leaves the text unchanged. Example:
        // "to add, or" with ',' becomes "to add,", then a newline, then " or".
        if (index > 0){
            result = text.substring(0, index + 1) + "\n" + text.substring(index + 1, text.length());
        }
        return result;
    }

    private SpannableString getLoggedSpannableString() {
        String toCheck = getString(R.string.krisflyer_checkin_upcoming_footer_text_to_check);
        String retrieve = getString(R.string.krisflyer_checkin_upcoming_footer_text_retrieve);
        String footerText = StringUtils.join(" ", toCheck, retrieve);
        SpannableString spannableString = new SpannableString(footerText);
        UiUtils.linkifyText(spannableString, retrieve, retrieveBookingSpan);
        return spannableString;
    }

    private boolean isLoggedInAndNotFetching() {
        return loginManager.isLoggedIn() && !isFetching;
    }

    /**
     * Fired when a sync finishes. It refills the list and clears the sticky event so that it is
     * not replayed at the next onStart.
     */
    public void onEventMainThread(TripManager.TripsUpdatedEvent event) {
        updateAndDisplayTrips();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A client error also ends the sync: after the toast, the cached trips are shown so the
     * spinner does not stay up.
     */
    public void onEventMainThread(ClientErrorResponse event) {
        Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
        updateAndDisplayTrips();
        EventBus.getDefault().removeStickyEvent(event);
    }

}
