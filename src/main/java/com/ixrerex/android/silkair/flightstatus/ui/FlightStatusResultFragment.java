/*
 * Shows the flights found for a route search and opens the full status of the one the user taps.
 * The route response comes in serialized in the fragment arguments set by Builder; the header
 * shows the two cities and the date of the stored search request. A tap on a flight that is not a
 * code share copies the stored request with that flight's carrier and number, saves it and starts
 * a lookup tagged with FIND_BY_NUMBER_AND_STATION_CB under a progress dialog. The answer comes
 * back as a sticky EventBus event, which is handled only while the fragment is started, and on
 * success the details screen opens in its own activity.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusRequestStorage;
import com.ixrerex.android.silkair.flightstatus.FlightStatusUtils;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRouteResponse;
import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class FlightStatusResultFragment extends HostedFragment implements AdapterView.OnItemClickListener {

    /**
     * Tag given to the lookup started from this screen; results carrying any other tag are ignored
     * here.
     */
    public static final String FIND_BY_NUMBER_AND_STATION_CB = "find_by_number_and_station_from_result";

    /**
     * Argument key under which Builder stores the route response that onCreate reads back.
     */
    private static final String FLIGHT_STATUS_ARG = "flightStatus";

    @Inject
    FlightStatusManager flightStatusManager;

    private ListView flightsList;

    private TextView flightDate, routeText;

    /**
     * The route response being shown; its route list backs both the adapter and the click handler,
     * so list position and route index match.
     */
    private FlightStatusRouteResponse flightStatus;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.flightStatusComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set by Builder, so creating this fragment any other way leaves no
        // arguments to read.
        flightStatus = (FlightStatusRouteResponse) getArguments().getSerializable(FLIGHT_STATUS_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.flightstatus_result_fragment, container, false);
        flightDate = (TextView)contentView.findViewById(R.id.flightDate);
        routeText = (TextView)contentView.findViewById(R.id.routeText);
        flightsList = (ListView)contentView.findViewById(R.id.flightsList);
        flightsList.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.flightstatus_result_title))
                .build());

        routeText.setText(String.format("%s - %s",flightStatus.getFromCity(), flightStatus.getToCity()));

        // The date comes from the stored search request, not from the response; when it holds no
        // date the date text keeps its layout value.
        DateTime dateTime = FlightStatusRequestStorage.getInstance(getActivity()).getFlightStatusRequest().getDate();
        if (dateTime != null) {
            flightDate.setText(FlightStatusUtils.getFlightStatusDateFormatter(getActivity()).print(dateTime));
        }

        flightsList.setAdapter(new FlightStatusListAdapter(flightStatus.getRoutes(), getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering as sticky delivers a result that was posted while the fragment was stopped
        // as soon as it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops events arriving once the fragment is no longer
        // visible; the sticky result waits for the next start.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RetrofitCallbackResult<FlightStatusLegResponse> result) {
        if (FIND_BY_NUMBER_AND_STATION_CB.equals(result.getTag())) {
            // The sticky event is removed once handled, so a later start does not open the details
            // screen again.
            EventBus.getDefault().removeStickyEvent(result);
            ProgressDialogFragment.dismiss(getFragmentManager());

            if (result.isSuccess()) {
                FlightStatusLegResponse leg = result.getResultObject();
                // mapLayoverLegs is run on the leg response before it is passed to the details
                // screen.
                leg.mapLayoverLegs();
                DedicatedFragmentActivity.start(getActivity(), new FlightStatusDetailsFragment.Builder(leg));
            } else {
                Toast.makeText(
                        getActivity(),
                        ((DefaultCallbackResult)result).isNotFoundError() ? R.string.flightstatus_datanotfound : R.string.common_server_error,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FlightStatusRouteResponse.Route route = flightStatus.getRoutes().get(position);
        // Code share flights cannot be looked up here, so a note is shown and no request is made;
        // the list hides their arrow for the same reason.
        if (SiaLeg.isCodeShare(route.getCarrierCode(), route.getFlightNumber())) {
            Toast.makeText(getActivity(), R.string.flightstatus_codeshare_note, Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialogFragment.show(getFragmentManager());
            // The stored request keeps the rest of the original search, such as its date; only the
            // flight number and carrier code are replaced before it is saved again.
            FlightStatusRequest request = flightStatusManager.getFlightStatusRequestFromStorage();
            request.setFlightNumber(route.getFlightNumber());
            request.setCarrierCode(route.getCarrierCode());
            flightStatusManager.saveFlightStatusRequest(request);
            flightStatusManager.findFlightStatusByNumberAndStation(request, FIND_BY_NUMBER_AND_STATION_CB);
        }
    }

    /**
     * Row adapter for the route list, reusing rows and their holders through the view tag.
     */
    private static class FlightStatusListAdapter extends GenericAdapter<FlightStatusRouteResponse.Route> {

        private LayoutInflater inflater;

        public FlightStatusListAdapter(List<FlightStatusRouteResponse.Route> items, Context context) {
            super(items);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.flightstatus_result_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FlightStatusRouteResponse.Route route = getItem(position);
            // The separator is shown only above a route whose leg id is 1, marking where each
            // flight's legs start.
            holder.separator.setVisibility(route.getLegId() == 1 ? View.VISIBLE : View.GONE);
            // Carrier code and flight number are joined with no space, so "XX" and "123" read
            // "XX123".
            holder.sequence.setText(route.getCarrierCode() + route.getFlightNumber());
            holder.routeIATAs.setText(String.format("%s - %s", route.getFrom(), route.getTo()));
            holder.depart.setText(route.getDepartTime());
            holder.arrive.setText(route.getArrivalTime());
            holder.dayIndicator.setText(route.getDayIndicator());
            holder.arrow.setVisibility(SiaLeg.isCodeShare(route.getCarrierCode(), route.getFlightNumber()) ? View.GONE : View.VISIBLE);
            return convertView;
        }

        /**
         * Caches the row's child views so they are looked up once per inflated row.
         */
        private static class ViewHolder {
            final TextView depart, arrive, dayIndicator, routeIATAs, sequence;
            final View separator;
            final ImageView arrow;

            ViewHolder(View itemView) {
                separator = itemView.findViewById(R.id.separator);
                depart = (TextView)itemView.findViewById(R.id.departTime);
                arrive = (TextView)itemView.findViewById(R.id.arriveTime);
                dayIndicator = (TextView)itemView.findViewById(R.id.dayIndicator);
                routeIATAs = (TextView)itemView.findViewById(R.id.route);
                sequence = (TextView)itemView.findViewById(R.id.sequence);
                arrow = (ImageView) itemView.findViewById(R.id.arrow);
            }
        }
    }

    /**
     * Builds the fragment with the route response placed in its arguments, which onCreate needs.
     */
    public static class Builder extends HostedFragment.Builder {

        private FlightStatusRouteResponse flightStatus;

        public Builder(FlightStatusRouteResponse flightStatus) {
            this.flightStatus = flightStatus;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            args.putSerializable(FLIGHT_STATUS_ARG, flightStatus);

            FlightStatusResultFragment fragment = new FlightStatusResultFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
