/*
 * Shows the legs of one flight-status result passed in through the fragment arguments, and lets
 * the user pull to refresh them. The Builder puts the FlightStatusLegResponse into the arguments,
 * onCreate reads it back, and onActivityCreated fills the header and a
 * FlightStatusDetailsListAdapter from it. A swipe asks FlightStatusManager for a search by number
 * and station using the stored request. The reply comes as a sticky EventBus event with this
 * fragment's tag; a success replaces the adapter's items, and a failure shows an error and closes
 * the screen.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class FlightStatusDetailsFragment extends HostedFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String FLIGHT_STATUS_REQUEST_ARG = "flightStatusRequest";
    private static final String FLIGHT_STATUS_LEG_RESPONSE_ARG = "flightStatusLegResponse";
    /**
     * Tag that ties a refresh reply to this screen; onRefresh sends it and onEventMainThread
     * matches on it.
     */
    private static final String FIND_BY_NUMBER_AND_STATION_CB = "flight_status_find_by_number_and_station_refresh";

    @Inject
    FlightStatusManager flightStatusManager;
    @Inject
    DateFormatterProvider dateFormatterProvider;

    private ListView legList;
    private TextView flightNumber;
    private TextView planeModel;
    private SwipeRefreshLayout refreshLayout;

    private FlightStatusRequest flightStatusRequest = new FlightStatusRequest();
    private FlightStatusLegResponse flightStatusLegResponse;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.flightStatusComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // This restored request is overwritten in onActivityCreated by the stored one, so
            // refreshes always use storage.
            flightStatusRequest = (FlightStatusRequest) savedInstanceState.getSerializable(FLIGHT_STATUS_REQUEST_ARG);
        }
        // The arguments must hold the leg response put there by Builder. A fragment made any other
        // way has null arguments and throws here.
        flightStatusLegResponse = (FlightStatusLegResponse) getArguments().getSerializable(FLIGHT_STATUS_LEG_RESPONSE_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flightstatus_result_details_fragment, container, false);
        legList = (ListView) view.findViewById(R.id.legList);

        flightNumber = (TextView) view.findViewById(R.id.flight_number);
        planeModel = (TextView) view.findViewById(R.id.plane_model);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreation on configuration changes is switched off for the host activity.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.flightstatus_result_title))
                .build());
        flightStatusRequest = flightStatusManager.getFlightStatusRequestFromStorage();

        flightNumber.setText(getFlightNumber(flightStatusLegResponse));
        // Reads the aircraft type of the first leg, so the response must have at least one leg or
        // get(0) throws.
        planeModel.setText(String.format("%s, %s", flightStatusLegResponse.getLegs().get(0).getAircraftType(), getStopsText()));

        legList.setAdapter(new FlightStatusDetailsListAdapter(getActivity(), flightStatusLegResponse.getLegs(), dateFormatterProvider));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FLIGHT_STATUS_REQUEST_ARG, flightStatusRequest);
    }

    private String getFlightNumber(FlightStatusLegResponse flightStatusLegResponse) {
        // Keeps the first two characters and parses the rest as an integer, which drops leading
        // zeros: "AB0123" becomes "AB123". Fewer than two characters, or a non-numeric rest,
        // throws.
        return flightStatusLegResponse.getFlightNumber().substring(0, 2) +
                Integer.parseInt(flightStatusLegResponse.getFlightNumber().substring(2));
    }

    private String getStopsText() {
        // Stops are legs minus one. With 3 legs, the multi-stop string gets 2; with 1 leg, the
        // direct string is used.
        return flightStatusLegResponse.getLegs().size() > 1 ?
                getString(R.string.flight_status_result_stops_multi, flightStatusLegResponse.getLegs().size() - 1) :
                getString(R.string.flight_status_result_stops_direct);
    }

    @Override
    public void onRefresh() {
        // A false return means no call was made and no event will come, so the spinner is stopped
        // here. Otherwise it stops when the tagged event arrives.
        boolean result = flightStatusManager.findFlightStatusByNumberAndStation(flightStatusRequest, FIND_BY_NUMBER_AND_STATION_CB);
        if (!result) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void onEventMainThread(RetrofitCallbackResult<FlightStatusLegResponse> result) {
        if (FIND_BY_NUMBER_AND_STATION_CB.equals(result.getTag())) {

            EventBus.getDefault().removeStickyEvent(result);
            refreshLayout.setRefreshing(false);

            if (result.isSuccess()) {
                // mapLayoverLegs runs before the legs are handed to the adapter. The flight number
                // and aircraft header are not updated by a refresh.
                result.getResultObject().mapLayoverLegs();
                ((FlightStatusDetailsListAdapter) legList.getAdapter()).setItems(result.getResultObject().getLegs());
            } else {
                Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
                // A failed refresh closes this screen after the error toast.
                requestFinish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers a reply posted while the fragment was stopped once it
        // starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Packs the leg response into the arguments bundle, because onCreate reads it only from there.
     */
    public static class Builder extends HostedFragment.Builder {

        private FlightStatusLegResponse flightStatusLegResponse;

        public Builder(FlightStatusLegResponse flightStatusLegResponse) {
            this.flightStatusLegResponse = flightStatusLegResponse;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            args.putSerializable(FLIGHT_STATUS_LEG_RESPONSE_ARG, flightStatusLegResponse);
            HostedFragment fragment = new FlightStatusDetailsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
