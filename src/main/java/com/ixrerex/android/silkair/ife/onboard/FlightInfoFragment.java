/*
 * Shows live flight information by subscribing to the injected flight-data and map streams and
 * writing each update into text views, the progress view and the map image. onCreateView binds the
 * views, onActivityCreated creates the subscription containers and starts both streams, and
 * onDestroyView unsubscribes everything in one call. The views must be bound before subscribing,
 * because the callbacks write straight into these fields. Each stream subscribes itself again
 * after an error. Each flight-data update also starts airport name lookups, which are held apart
 * so the next update can replace them.
 */
package com.ixrerex.android.silkair.ife.onboard;

import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.map.BroadcastMapV1;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.FlightDataManager;
import com.ixrerex.android.seatpairing.FlightMapManager;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.InjectableFragment;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class FlightInfoFragment extends InjectableFragment {

    /**
     * Assigned from outside by field injection, so this field and the next cannot be private; they
     * are filled in inject().
     */
    @Inject
    FlightDataManager flightDataManager;
    @Inject
    FlightMapManager flightMapManager;

    /**
     * Owns every subscription this fragment makes, including airportSubscriptions, so a single
     * unsubscribe in onDestroyView ends all of them.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Holds only the airport lookups started by the latest flight-data update.
     */
    private CompositeSubscription airportSubscriptions;

    private LoadingLayout loadingLayout;
    private FlightProgressView flightProgressView;
    private ImageView mapView;
    private TextView timeSinceDeparture;
    private TextView timeToDestination;
    private TextView estimatedArrivalTime;
    private TextView departureTime;
    private TextView departureLocation;
    private TextView departureAirport;
    private TextView arrivalTime;
    private TextView arrivalLocation;
    private TextView arrivalAirport;
    private TextView groundSpeed;
    private TextView altitude;
    private TextView windSpeed;
    private TextView windDirection;
    private TextView departureIata;
    private TextView arrivalIata;

    public FlightInfoFragment() {

    }

    /**
     * Takes no arguments, and the fragment reads no arguments bundle.
     */
    public static Fragment newInstance() {
        return new FlightInfoFragment();
    }

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        // Hands this fragment to the IFE subcomponent, which sets the two @Inject fields.
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.ife_in_flight_info_fragment, container, false);
        // Every view is cached here because the stream callbacks write to these fields, and they
        // must exist before onActivityCreated subscribes.
        loadingLayout = (LoadingLayout) view.findViewById(R.id.ife_in_flight_loading_layout);
        flightProgressView = (FlightProgressView) view.findViewById(R.id.flight_info_animation_view);
        mapView = (ImageView) view.findViewById(R.id.ife_in_flight_map);
        timeSinceDeparture = (TextView) view.findViewById(R.id.in_flight_time_since_departure);
        timeToDestination = (TextView) view.findViewById(R.id.ife_in_flight_time_to);
        estimatedArrivalTime = (TextView) view.findViewById(R.id.ife_in_flight_estimated_arrival);
        departureTime = (TextView) view.findViewById(R.id.ife_in_flight_departure_time);
        departureLocation = (TextView) view.findViewById(R.id.ife_in_flight_departure_city);
        departureAirport = (TextView) view.findViewById(R.id.ife_in_flight_departure_airport);
        arrivalTime = (TextView) view.findViewById(R.id.ife_in_flight_arrival_time);
        arrivalLocation = (TextView) view.findViewById(R.id.ife_in_flight_arrival_city);
        arrivalAirport = (TextView) view.findViewById(R.id.ife_in_flight_arrival_airport);
        groundSpeed = (TextView) view.findViewById(R.id.ife_in_flight_ground_speed);
        altitude = (TextView) view.findViewById(R.id.ife_in_flight_altitude);
        windSpeed = (TextView) view.findViewById(R.id.ife_in_flight_wind_speed);
        windDirection = (TextView) view.findViewById(R.id.ife_in_flight_wind_direction);
        departureIata = (TextView) view.findViewById(R.id.departure_iata);
        arrivalIata = (TextView) view.findViewById(R.id.arrival_iata);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading state stays until the first flight-data update hides it; map images alone do
        // not hide it.
        loadingLayout.showLoading();
        // New containers are made on each call, so a recreated view does not reuse containers that
        // were already unsubscribed.
        compositeSubscription = new CompositeSubscription();
        airportSubscriptions = new CompositeSubscription();
        // Because of this nesting, unsubscribing compositeSubscription also ends any airport
        // lookups still running.
        compositeSubscription.add(airportSubscriptions);
        // Puts the plane at the left end until real distances arrive.
        flightProgressView.setFlightProgress(0);
        subscribeToData();
        subscribeToMaps();
    }

    private void subscribeToData() {
        // Each call adds one more subscription to compositeSubscription. After a failure the error
        // handler calls this method again, and the failed subscription ends with its error.
        compositeSubscription.add(flightDataManager.getFlightDataObservable()
                .subscribe(new Action1<FlightDataV1>() {
                    @Override
                    public void call(FlightDataV1 flightData) {
                        FlightInfoFragment.this.onFlightDataReceived(flightData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FlightInfoFragment.this.onFlightDataError((FlightDataManager.FlightDataException) throwable);
                        // Keep it rolling
                        subscribeToData();
                    }
                }));
    }

    private void subscribeToMaps() {
        // Takes the first resolution offered and switches to the image stream for it. An empty
        // list makes get(0) throw inside flatMap; RxJava passes that to the error handler below,
        // which starts over.
        compositeSubscription.add(flightMapManager.getResolutionObservable()
                .flatMap(new Func1<List<BroadcastMapV1.FlightMapImageResolution>, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(List<BroadcastMapV1.FlightMapImageResolution> flightMapImageResolutions) {
                        return flightMapManager.getMapImageObservable(flightMapImageResolutions.get(0));
                    }
                })
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        FlightInfoFragment.this.onFlightMap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors of any other type skip onFlightMapError but still lead to a new
                        // subscription.
                        if (throwable instanceof FlightMapManager.FlightMapException) {
                            FlightInfoFragment.this.onFlightMapError((FlightMapManager.FlightMapException) throwable);
                        }
                        // Keep it rolling
                        subscribeToMaps();
                    }
                }));
    }

    /**
     * Each update starts up to four airport lookups, which replace those of the previous update
     * and are ended at onDestroyView.
     */
    private void onFlightDataReceived(FlightDataV1 flightData) {
        estimatedArrivalTime.setText(flightData.getEstimatedArrivalTime());
        departureTime.setText(flightData.getFlightdataTimeAtOrigin());
        arrivalTime.setText(flightData.getFlightdataTimeAtDestination());
        timeSinceDeparture.setText(printTimeByMinutes(flightData.getDepartureUtcOffset()));
        timeToDestination.setText(printTimeByMinutes(flightData.getTimeToDestination()));
        // Prints the raw integers with no units and no grouping, using the default locale.
        groundSpeed.setText(String.format("%d", flightData.getGroundSpeed()));
        altitude.setText(String.format("%d", flightData.getAltitude()));
        windSpeed.setText(String.format("%d", flightData.getWindSpeed()));
        windDirection.setText(getWindDirection(flightData.getWindDirection()));
        departureIata.setText(flightData.getOriginIata());
        arrivalIata.setText(flightData.getDestinationIata());

        // clear() unsubscribes and removes the earlier lookups but, unlike unsubscribe(), keeps
        // the container open for the lookups added just below.
        airportSubscriptions.clear();
        updateCityName(departureLocation, flightData.getOriginIcao());
        updateCityName(arrivalLocation, flightData.getDestinationIcao());
        updateAirportName(departureAirport, flightData.getOriginIcao());
        updateAirportName(arrivalAirport, flightData.getDestinationIcao());

        updateProgress(flightData);

        loadingLayout.hideLoading();
    }

    /**
     * Splits a minute count into hours and minutes and prints both with at least two digits, zeros
     * included. For example, 125 gives h = 2 and m = 5 and prints 02:05, and 0 prints 00:00. Hours
     * are not wrapped at 24, so 1500 prints 25:00.
     */
    private String printTimeByMinutes(int minutes) {
        int m = (minutes % 60);
        int h = (minutes / 60);

        Period period = new Period(h, m, 0, 0);
        PeriodFormatter HHMM = new PeriodFormatterBuilder()
                .minimumPrintedDigits(2).printZeroAlways()
                .appendHours().appendLiteral(":").appendMinutes()
                .toFormatter();

        return HHMM.print(period);
    }

    /**
     * distance is one percent of the whole route (distance flown plus distance left, over 100), so
     * dividing the distance flown by it gives a whole percentage. For 300 flown and 700 left,
     * distance is 10 and progress is 30. A route shorter than 100 gives 0, and the update is
     * skipped rather than dividing by zero.
     */
    private void updateProgress(FlightDataV1 flightData) {
        int distance = (flightData.getDistanceToOrigin() + flightData.getDistanceToDestination()) / 100;
        if (distance > 0) {
            int updateAmount = flightData.getDistanceToOrigin() / distance;
            flightProgressView.setFlightProgress(updateAmount);
        }

    }

    /**
     * Looks up the airport by ICAO code and writes its city name when the answer arrives. A null
     * or empty code starts no lookup and leaves the previous text. Lookup errors are dropped, so
     * the view keeps its old text.
     */
    private void updateCityName(final TextView cityNameView, String icao) {
        if (!TextUtils.isEmpty(icao)) {
            airportSubscriptions.add(flightDataManager.getAirportInformationObservable(icao)
                    .subscribe(new Action1<FlightDataManager.AirportInformation>() {
                        @Override
                        public void call(FlightDataManager.AirportInformation airportInformation) {
                            String city = airportInformation.getCityName();
                            cityNameView.setText(city);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // do nothing
                        }
                    })
            );
        }
    }

    /**
     * Works like updateCityName but writes the airport name, using its own subscription for the
     * same code.
     */
    private void updateAirportName(final TextView airportNameView, String icao) {
        if (!TextUtils.isEmpty(icao)) {
            airportSubscriptions.add(flightDataManager.getAirportInformationObservable(icao)
                            .subscribe(new Action1<FlightDataManager.AirportInformation>() {
                                @Override
                                public void call(FlightDataManager.AirportInformation airportInformation) {
                                    airportNameView.setText(airportInformation.getAirportName());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // do nothing
                                }
                            })
            );
        }
    }

    /**
     * Only the exact values 0, 90, 180 and -90 map to a localized compass label. Any other value,
     * such as 45, returns the empty string, which blanks the view.
     */
    private String getWindDirection(int windDirection) {
        String direction = "";
        switch (windDirection) {
            case 0:
                direction = getResources().getString(R.string.ife_direction_north);
                break;
            case 90:
                direction = getResources().getString(R.string.ife_direction_east);
                break;
            case 180:
                direction = getResources().getString(R.string.ife_direction_south);
                break;
            case -90:
                direction = getResources().getString(R.string.ife_direction_west);
                break;

        }
        return direction;
    }

    private void onFlightDataError(FlightDataManager.FlightDataException exception) {
        exception.getMessage();
    }

    private void onFlightMap(Bitmap mapBitmap) {
        mapView.setImageBitmap(mapBitmap);
    }

    private void onFlightMapError(FlightMapManager.FlightMapException exception) {
        exception.getMessage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added to it later,
        // at once.
        compositeSubscription.unsubscribe();
    }
}
