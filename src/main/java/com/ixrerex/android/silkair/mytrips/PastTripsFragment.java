/*
 * Lists the user's past trips from TripManager in a RecyclerView whose rows can be swiped away,
 * keeps one row highlighted as selected, and passes row clicks to the parent fragment, which must
 * be a MyTripsFragment. The selected row index survives recreation: it is read from saved state in
 * onCreate, handed to the adapter in populateUI, and read back from the adapter in
 * onSaveInstanceState. A swiped-away trip reaches onItemDeleted, which removes it from TripManager
 * and swaps between the list and the empty view. When the fragment stops, any trip the adapter
 * still reports as ready to delete is also removed from TripManager.
 */
package com.ixrerex.android.silkair.mytrips;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.TripEventBuilder;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.widget.DividerItemDecoration;
import com.ixrerex.android.silkair.ui.widget.swipedismiss.SwipeDismissAdapter;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class PastTripsFragment extends ComponentsFragment implements
        SwipeDismissAdapter.OnItemDeletedListener<SiaTrip>, MyTripsFragment.SelectedTripProvider,
        NotLoggedInTextView.OnLoginClickListener {

    /**
     * Bundle key under which the selected row index is kept across recreation.
     */
    private static final String SELECTED_ITEM_POSITION = "selectedItemPosition";

    private RecyclerView recyclerView;
    private View listEmptyView;

    private PastTripsAdapter adapter;
    private TripManager tripManager;
    /**
     * Stays 0 when there is no saved state, so the first row starts highlighted, matching
     * getSelectedTrip, which also picks index 0.
     */
    private int selectedItemPosition;

    public static PastTripsFragment newInstance() {
        return new PastTripsFragment();
    }

    @Override
    public SiaTrip getSelectedTrip(TripManager tripManager) {
        List<SiaTrip> tripList = tripManager.getPastTrips();
        // Gives the first past trip, or null when the list is empty, so callers must handle null.
        return tripList.isEmpty() ? null : tripList.get(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it exists before populateUI runs in onActivityCreated.
        tripManager = SilkairApplication.appComponent(getActivity()).tripManager();

        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 if the key is absent, the same as the field's default.
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);
        }
    }

    @Override
    @Nullable
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mytrips_past_trips_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.past_trips_rv);
        listEmptyView = rootView.findViewById(R.id.past_trips_empty_list);
        NotLoggedInTextView notLoggedInTextView
                = (NotLoggedInTextView) rootView.findViewById(R.id.not_login_text_view);
        // The layout may lack this view, so the listener is attached only when it is found.
        if (notLoggedInTextView != null) {
            notLoggedInTextView.setLoginClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it needs the views from onCreateContentView, tripManager from onCreate
        // and the attached parent fragment.
        populateUI();
    }

    private void populateUI() {
        List<SiaTrip> pastTrips = tripManager.getPastTrips();

        // The cast requires the parent to be a MyTripsFragment, or it throws ClassCastException.
        adapter = new PastTripsAdapter(getActivity(), (MyTripsFragment) getParentFragment(),
                pastTrips, selectedItemPosition, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(adapter.makeScrollListener());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), R.dimen.divider_thickness, R.color.grey_light_darker));

        adjustContentVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Reads the index from the adapter, because clicks update the adapter's copy while this
        // fragment's field keeps only the starting value.
        savedInstanceState.putInt(SELECTED_ITEM_POSITION, ((PastTripsAdapter) recyclerView.getAdapter())
                .getSelectedItemPosition());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes a trip that is still waiting to be deleted, so leaving the screen does not keep
        // it.
        if (adapter.getItemReadyToDelete() != null) {
            tripManager.removeTrip(adapter.getItemReadyToDelete());
        }
    }

    @Override
    public void onItemDeleted(SiaTrip trip) {
        // Called by SwipeDismissAdapter once a row is dismissed; storage is updated first, then
        // visibility is recomputed from the adapter's count.
        tripManager.removeTrip(trip);
        adjustContentVisibility();
    }

    private void adjustContentVisibility() {
        // Exactly one of the two views is shown: with 0 items the empty view is visible and the
        // list gone; with 3 items it is the other way round.
        listEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginButtonClick() {
        ((MyTripsFragment) getParentFragment()).showLogin();
    }

    /**
     * Binds each trip to a row, tracks which position is selected, and on a click logs an
     * analytics event, moves the highlight and asks the parent to show the trip.
     */
    private static class PastTripsAdapter extends SwipeDismissAdapter<SiaTrip>
            implements View.OnClickListener {

        private LayoutInflater inflater;
        private final MyTripsFragment parentFragment;
        /**
         * A separate copy of the fragment's value, changed on each click and read back through
         * getSelectedItemPosition.
         */
        private int selectedItemPosition;
        private DateFormatterProvider formatProvider;
        private GtmManager gtmManager;

        public PastTripsAdapter(Context context, MyTripsFragment parentFragment,
                List<SiaTrip> pastTripsList, int selectedItemPosition,
                OnItemDeletedListener<SiaTrip> itemDeletedListener) {

            super(pastTripsList, itemDeletedListener);
            inflater = LayoutInflater.from(context);
            this.parentFragment = parentFragment;
            this.selectedItemPosition = selectedItemPosition;

            formatProvider = SilkairApplication.appComponent(context).dateFormatterProvider();
            gtmManager = SilkairApplication.appComponent(context).gtmManager();
        }

        @Override
        public PastTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PastTripViewHolder viewHolder =
                    new PastTripViewHolder(this, inflater.inflate(R.layout.mytrips_past_trip_item, parent, false));
            // The adapter is the single click listener for every row; the row is identified by the
            // position stored as the view's tag in onBindViewHolder.
            viewHolder.clickView.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The super call lets SwipeDismissAdapter prepare the row's swipe state before the
            // trip data is filled in.
            super.onBindViewHolder(viewHolder, position);
            SiaTrip trip = getItemAt(position);
            PastTripViewHolder holder = (PastTripViewHolder) viewHolder;

            DateTime outboundDateTime = trip.getFirstLegOfFirstSegment().getStartTime();
            // A return date is shown only for trips with more than one segment: with 2 segments it
            // is the start of the last leg of the last segment, and with 1 segment it is null.
            DateTime inboundDateTime = (trip.getSegments().size() > 1)
                    ? trip.getLastLegOfLastSegment().getStartTime() : null;

            setDates(holder, outboundDateTime, inboundDateTime);

            holder.bookingRefView.setText(trip.getPnr());

            // Shows the arrival city of the first segment's last leg, which for a trip with two
            // segments is the outbound destination.
            holder.destinationView.setText(trip.getSegments().get(0).getLastLeg().getEndPoint()
                    .getCity());

            // Stores the bound position for onClick to read back.
            holder.clickView.setTag(position);
            holder.clickView.setSelected(selectedItemPosition == position);
        }


        private void setDates(PastTripViewHolder holder, DateTime outboundDate, DateTime inboundDate) {

            DateTimeFormatter dateFormatter = formatProvider.formatterFor(DatePattern.DATE);
            // For example, with no inbound date the text is just the outbound date; otherwise it
            // is "outbound - inbound", both printed with the DatePattern.DATE formatter.
            holder.tripDatesView.setText(inboundDate == null ? dateFormatter.print(outboundDate)
                    : String.format("%s - %s", dateFormatter.print(outboundDate), dateFormatter.print(inboundDate)));
        }

        @Override
        public void onClick(View v) {
            // The tag holds the Integer set in onBindViewHolder and is unboxed here.
            int selectedPosition = (int) v.getTag();
            SiaTrip tripSelected = getItemAt(selectedPosition);
            gtmManager.track(new TripEventBuilder().pastSelectedTrip(tripSelected));

            // Both the old and the new positions are rebound: moving from row 0 to row 3 redraws
            // row 0 without the highlight and row 3 with it.
            notifyItemChanged(selectedItemPosition);
            selectedItemPosition = selectedPosition;
            notifyItemChanged(selectedItemPosition);

            parentFragment.showTripDetails(tripSelected);
        }

        public int getSelectedItemPosition() {
            return selectedItemPosition;
        }

        private static class PastTripViewHolder extends SwipeDismissAdapter.ViewHolder<SiaTrip> {
            /**
             * A single swipe setup shared by all rows, naming the swiping layout, the undo button,
             * the remove label and the two swipe messages.
             */
            private static final SwipeViewConfig SWIPE_VIEW_CONFIG = new SwipeViewConfig(
                    R.id.past_trips_swiping_layout, R.id.past_trips_undo_button, R.id.past_trip_remove_label,
                    R.string.swipe_remove_trip, R.string.swipe_trip_removed);

            final View clickView;
            final TextView destinationView;
            final TextView tripDatesView;
            final TextView bookingRefView;

            PastTripViewHolder(SwipeDismissAdapter<SiaTrip> adapter, View itemView) {
                super(adapter, itemView, SWIPE_VIEW_CONFIG);
                // The clickable view is the same swiping layout named in SWIPE_VIEW_CONFIG, so
                // clicks and the selected state apply to the layer that moves.
                clickView = itemView.findViewById(R.id.past_trips_swiping_layout);
                destinationView = (TextView) itemView.findViewById(R.id.tripDestination);
                tripDatesView = (TextView) itemView.findViewById(R.id.tripDates);
                bookingRefView = (TextView) itemView.findViewById(R.id.bookingRef);
            }
        }
    }
}
