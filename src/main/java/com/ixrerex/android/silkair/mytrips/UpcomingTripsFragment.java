/*
 * Shows the upcoming trips from TripManager as a vertical swipe-to-dismiss card list, and swaps in
 * an empty view whenever the list has no items. The layout is inflated first, then
 * onActivityCreated fetches the trip manager and populateUI builds the adapter, so the manager and
 * adapter fields are only usable after that point. A swipe removal reaches onItemDeleted, which
 * deletes the trip from the manager and re-checks emptiness, while onStop commits a removal still
 * waiting on undo. Card clicks and login clicks are forwarded to the parent MyTripsFragment, which
 * this fragment must be nested in for its casts to hold.
 */
package com.ixrerex.android.silkair.mytrips;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.TripEventBuilder;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.trip.ui.UpcomingTripView;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.widget.swipedismiss.SwipeDismissAdapter;

import java.util.List;

import org.joda.time.DateTime;

public class UpcomingTripsFragment extends ComponentsFragment implements SwipeDismissAdapter.OnItemDeletedListener<SiaTrip>,
        MyTripsFragment.SelectedTripProvider, NotLoggedInTextView.OnLoginClickListener {
    private RecyclerView recyclerView;
    private UpcomingTripsAdapter adapter;
    private View listEmptyView;
    private TripManager tripManager;

    public static UpcomingTripsFragment newInstance() {
        return new UpcomingTripsFragment();
    }

    @Override
    public SiaTrip getSelectedTrip(TripManager tripManager) {
        List<SiaTrip> trips = tripManager.getUpcomingTrips();
        return trips.isEmpty() ? null : trips.get(0);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mytrips_upcoming_trips_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.upcoming_trips_rv);
        listEmptyView = view.findViewById(R.id.upcoming_trips_empty_list);

        NotLoggedInTextView notLoggedInTextView = (NotLoggedInTextView) view.findViewById(R.id.not_login_text_view);
        // The login listener is only attached when the inflated layout contains the not-logged-in
        // view.
        if (view.findViewById(R.id.not_login_text_view) != null) {
            notLoggedInTextView.setLoginClickListener(this);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager must be set before populateUI, which reads the trips from it and later
        // routes removals back to it.
        tripManager = SilkairApplication.appComponent(getActivity()).tripManager();
        populateUI();
    }

    /**
     * Depends on populateUI having created the adapter in onActivityCreated.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Commit a pending swipe-removal that was not undone
        if (adapter.getItemReadyToDelete() != null)
            tripManager.removeTrip(adapter.getItemReadyToDelete());
    }

    @Override
    public void onItemDeleted(SiaTrip item) {
        tripManager.removeTrip(item);
        // Re-checked after each removal so the empty view replaces the list once the adapter
        // reports zero items.
        adjustContentVisibility();
    }

    private void populateUI() {
        List<SiaTrip> upcomingTrips = tripManager.getUpcomingTrips();
        // The parent is cast to MyTripsFragment so card clicks can open trip details; this
        // fragment is the listener that swipe removals reach.
        adapter = new UpcomingTripsAdapter(getActivity(), (MyTripsFragment) getParentFragment(), upcomingTrips, this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(adapter.makeScrollListener());

        recyclerView.addItemDecoration(new UpcomingTripItemDecorator(getActivity(), recyclerView, R.dimen.padding_small));
        adjustContentVisibility();
    }

    /**
     * Exactly one of the list and the empty view is visible, chosen by the adapter's current item
     * count.
     */
    private void adjustContentVisibility() {
        boolean listIsEmpty = adapter.getItemCount() == 0;
        listEmptyView.setVisibility(listIsEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(listIsEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoginButtonClick() {
        ((MyTripsFragment) getParentFragment()).showLogin();
    }

    private static class UpcomingTripViewHolder extends SwipeDismissAdapter.ViewHolder<SiaTrip> {
        final UpcomingTripView upcomingTripView;
        final View clickView;
        /**
         * One static config, shared by all holders, tells the swipe base class which child views
         * serve as card, undo button and remove label, and which strings to show.
         */
        private static final SwipeDismissAdapter.SwipeViewConfig SWIPE_VIEW_CONFIG = new SwipeDismissAdapter.SwipeViewConfig(R.id.upcoming_trip_card_view,
                R.id.past_trips_undo_button, R.id.upcoming_trip_remove_label, R.string.swipe_remove_trip, R.string.swipe_trip_removed);

        UpcomingTripViewHolder(SwipeDismissAdapter<SiaTrip> adapter, UpcomingTripView upcomingTripView) {
            super(adapter, upcomingTripView, SWIPE_VIEW_CONFIG);
            this.upcomingTripView = upcomingTripView;
            // clickView is the card itself; the adapter attaches its click listener here and
            // stores the bound trip in its tag.
            clickView = upcomingTripView.findViewById(R.id.upcoming_trip_card_view);
        }
    }

    private static class UpcomingTripItemDecorator extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private RecyclerView recyclerView;

        public UpcomingTripItemDecorator(Context context, RecyclerView recyclerView, @DimenRes int dividerRes) {
            this.recyclerView = recyclerView;
            // getDimension returns a float pixel size; the int cast truncates it, e.g. 8.75
            // becomes 8.
            dividerHeight = (int) context.getResources().getDimension(dividerRes);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets a double top spacing
            int first = recyclerView.getChildAdapterPosition(view);
            // With divider height d, item 0 gets 2d above and d below, every other item 0 above
            // and d below, so consecutive cards are d apart.
            outRect.set(0, first == 0 ? dividerHeight * 2 : 0, 0, dividerHeight);
        }
    }

    private static class UpcomingTripsAdapter extends SwipeDismissAdapter<SiaTrip> implements View.OnClickListener {
        private Context context;
        private MyTripsFragment parentFragment;
        private LoginManager loginManager;
        private GtmManager gtmManager;

        public UpcomingTripsAdapter(Context context, MyTripsFragment parentFragment, List<SiaTrip> itemList, OnItemDeletedListener<SiaTrip> listener) {
            super(itemList, listener);
            this.context = context;
            this.parentFragment = parentFragment;
            loginManager = SilkairApplication.appComponent(context).loginManager();
            gtmManager = SilkairApplication.appComponent(context).gtmManager();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UpcomingTripViewHolder holder = new UpcomingTripViewHolder(this, new UpcomingTripView(context, UpcomingTripView.LayoutType.UPCOMING_TRIP));
            // A single listener, the adapter itself, serves every card; the tapped trip is
            // recovered from the view's tag.
            holder.clickView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SiaTrip trip = getItemAt(position);
            UpcomingTripView upcomingTripView = ((UpcomingTripViewHolder) holder).upcomingTripView;
            upcomingTripView.setDestination(trip.getSegments());
            upcomingTripView.setBookingRef(trip.getPnr());
            DateTime startTime = trip.getFirstLegOfFirstSegment().getStartTime();
            // Only multi-segment trips show an end date: one segment yields startTime alone, two
            // or more add the end of the last leg of the last segment.
            DateTime endTime = trip.getSegments().size() > 1 ? trip.getLastLegOfLastSegment().getEndTime() : null;
            upcomingTripView.setDates(startTime, endTime);
            // The check-in badge shows only while check-in is open and at least one passenger is
            // not yet checked in.
            upcomingTripView.showOpenForCheckIn(trip.isOpenForCheckIn() && !trip.areAllPassengersCheckedIn());
            // The new label is limited to logged-in users and trips not yet marked visited.
            upcomingTripView.setNewLabelVisible(loginManager.isLoggedIn() && !trip.isVisited());
            View cardView = ((UpcomingTripViewHolder) holder).clickView;
            // Set on every bind so a recycled card reports the trip it now shows rather than an
            // earlier one.
            cardView.setTag(trip);
        }

        @Override
        public void onClick(View view) {
            SiaTrip trip = (SiaTrip) view.getTag();
            // The selection is tracked before the parent switches to the trip details.
            gtmManager.track(new TripEventBuilder().upcomingSelectedTrip(trip));
            parentFragment.showTripDetails(trip);
        }
    }
}
