package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.airportinfo.AirportInfoV1;
import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONArray;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * One shared instance holds the airport cache, the pending lookups and the flight data stream for
 * every caller.
 */
@Singleton
public class FlightDataManager
        implements FlightDataV1.FlightDataListener, AirportInfoV1.AirportInfoResponseListener {

    private static final String ENG_LANG = "en";

    public class AirportInformation {
        private String airportName;
        private String cityName;

        public AirportInformation(String airportName, String cityName) {
            this.airportName = airportName;
            this.cityName = cityName;
        }

        public String getAirportName() {
            return airportName;
        }

        public String getCityName() {
            return cityName;
        }
    }

    public static class FlightDataException extends Exception {}

    public static class AirportLookupException extends Exception {
        private AirportInfoV1.AirportInfoError error;

        AirportLookupException(AirportInfoV1.AirportInfoError error) {
            this.error = error;
        }

        public AirportInfoV1.AirportInfoError getError() {
            return error;
        }
    }

    private Gson gson;
    private Scheduler mainScheduler;
    private AirportInfoV1 airportInfo;
    private FlightDataV1 flightData;
    private PersistentReadyListener dataListener;

    // cached map of airport icaos to names
    private Map<String, AirportInformation> cachedAirportNames;

    // a map of airport icaos to observables which will be satisfied when the name arrives
    private Map<String, PublishSubject<AirportInformation>> airportNamesSubjects;

    private BehaviorSubject<FlightDataV1> flightDataSubject;
    private int flightDataSubscribers;

    @Inject
    FlightDataManager(
            Gson gson,
            FlightDataV1 flightDataV1,
            AirportInfoV1 airportInfoV1,
            @Named("MAIN") Scheduler mainScheduler,
            PersistentReadyListener dataListener) {
        this.gson = gson;
        this.airportInfo = airportInfoV1;
        this.flightData = flightDataV1;
        this.dataListener = dataListener;
        this.mainScheduler = mainScheduler;

        cachedAirportNames = new HashMap<>();
        airportNamesSubjects = new HashMap<>();
        this.airportInfo.setAirportInfoResponseListener(this);
    }

    /**
     * Returns an observable that will provide airport information.
     * If the airport information has already been received, an observable emitting the cached value will be returned.
     * Otherwise a new observable will be created, stored and reused for the same icao until the information arrives.
     * @param icao a String with the icao of the airport that you're looking for
     * @return an RxJava observable that will emit the airport information for the given icao
     */
    public Observable<AirportInformation> getAirportInformationObservable(String icao) {
        // Keys are upper-cased with Locale.US so "lfpg" and "LFPG" share one cache entry and one
        // subject, whatever the device locale. A null icao throws here.
        String upperIcao = icao.toUpperCase(Locale.US);

        if (cachedAirportNames.containsKey(upperIcao)) {

            // just return an observable that will push the cached name
            return Observable.just(cachedAirportNames.get(upperIcao));
        } else {

            // airport name was not cached
            if (!airportNamesSubjects.containsKey(upperIcao)) {

                // create an observable and store it for later usage
                airportNamesSubjects.put(upperIcao, PublishSubject.create());
            }
            // All callers asking for the same icao share one PublishSubject. It has no replay, so
            // it must be subscribed before the lookup answers; after that the cache serves the
            // value.
            return airportNamesSubjects.get(upperIcao).asObservable();
        }
    }

    /**
     * Returns an observable of flight data changes. Once flight data is ready, all flight data info
     * values are subscribed to and every change is pushed to the observable.
     * @return Observable<FlightDataV1> the flight data v1 object with all of the device value changes
     */
    public Observable<FlightDataV1> getFlightDataObservable() {

        // A subject that has errored cannot emit again, so it is rebuilt. It is also rebuilt after
        // unsubscribeFromData has set it to null.
        if (flightDataSubject == null || flightDataSubject.hasThrowable()) {
            flightDataSubject = BehaviorSubject.create();
            flightDataSubscribers = 0;

            Observable.<FlightDataV1>create(subscriber -> {

                // The persistent listener replays a ready or error signal it has already seen, so
                // the stream still starts if the service became ready before this call.
                dataListener.setFlightDataReadyListener(new FlightDataV1.FlightDataReadyListener() {
                    @Override
                    public void onFlightDataReady(FlightDataV1 flightData) {
                        // request airport names for the current icaos
                        requestAirportNames();
                        // Airport lookups start before the ready data is pushed downstream.
                        subscriber.onNext(flightData);
                    }

                    @Override
                    public void onFlightDataError(FlightDataV1 flightData) {
                        subscriber.onError(new FlightDataException());
                    }
                });
            })
            .observeOn(mainScheduler)
            .doOnNext(flightData -> {
                // Change callbacks for every FlightDataV1Info value are registered only once data
                // is ready, on the main scheduler. From then on, changes arrive through
                // onFlightDataChanged.
                this.flightData.subscribe(new ArrayList<>(EnumSet.allOf(FlightDataV1Info.class)), this);
            })
            .subscribe(flightDataSubject);
        }
        // the last unsubscribe from the current subject stops the flight data subscription and drops the subject
        final BehaviorSubject<FlightDataV1> subject = flightDataSubject;
        return subject.asObservable()
                .doOnSubscribe(() -> {
                    if (subject == flightDataSubject) {
                        flightDataSubscribers++;
                    }
                })
                .doOnUnsubscribe(() -> {
                    if (subject == flightDataSubject && --flightDataSubscribers == 0) {
                        unsubscribeFromData();
                    }
                });
    }


    @Override
    public void onFlightDataChanged(FlightDataV1 flightDataV1, FlightDataV1Info flightDataV1Info) {
        // Changes that arrive after unsubscribing, when the subject is null, are dropped, and so
        // are null arguments.
        if (flightDataSubject != null) {
            if (flightDataV1 != null && flightDataV1Info != null) {
                if (flightDataV1Info == FlightDataV1Info.FLIGHTDATA_ERROR) {
                    // This terminates the stream. The next getFlightDataObservable call sees
                    // hasThrowable and builds a new one.
                    flightDataSubject.onError(new FlightDataException());
                } else {

                    // Only changes to an icao need fresh airport names.
                    if (flightDataV1Info == FlightDataV1Info.DEPARTURE_ICAO ||
                        flightDataV1Info == FlightDataV1Info.DESTINATION_ICAO) {
                        requestAirportNames();
                    }
                    flightDataSubject.onNext(flightDataV1);
                }
            }
        }
    }

    private void requestAirportNames() {
        // Holds at most two entries, origin and destination. Null or empty icaos are skipped, and
        // no request is sent when both are missing.
        List<String> icaos = new ArrayList<>(2);
        if (flightData.getOriginIcao() != null && flightData.getOriginIcao().length() != 0) {
            icaos.add(flightData.getOriginIcao());
        }
        if (flightData.getDestinationIcao() != null && flightData.getDestinationIcao().length() != 0) {
            icaos.add(flightData.getDestinationIcao());
        }

        if (!icaos.isEmpty()) {
            airportInfo.requestCityNamesByIcao(icaos);
        }
    }

    @Override
    public void onAirportInfoReceived(JSONArray jsonArray, List<String> icaos) {
        // Every airport in the response is cached, including ones nobody is waiting for.
        AirportJson[] airports = gson.fromJson(
                jsonArray.toString(),
                new TypeToken<AirportJson[]>(){}.getType());
        for (AirportJson airportJson : airports) {
            String upperName = airportJson.icao.toUpperCase(Locale.US);
            AirportInformation airportInfo = new AirportInformation(airportJson.airport, airportJson.city());

            // add to cache
            cachedAirportNames.put(upperName, airportInfo);

            // if there was an observable subscribed for this airport, satisfy it
            if (airportNamesSubjects.containsKey(upperName)) {
                // Emit, then complete, then remove, so later calls for this icao are answered from
                // the cache instead of a finished subject.
                airportNamesSubjects.get(upperName).onNext(airportInfo);
                airportNamesSubjects.get(upperName).onCompleted();
                airportNamesSubjects.remove(upperName);
            }
        }
    }

    @Override
    public void onAirportInfoError(AirportInfoV1.AirportInfoError airportInfoError) {

        // One error fails every pending lookup, not only the ones from the failed request. Cached
        // names are kept.
        AirportLookupException exception = new AirportLookupException(airportInfoError);

        // notify subscribed observables that loading airport names has failed
        for (PublishSubject<AirportInformation> subject: airportNamesSubjects.values()) {
            subject.onError(exception);
        }
        // Later calls for these icaos get fresh subjects.
        airportNamesSubjects.clear();
    }

    // cleanup
    private void unsubscribeFromData() {
        // Every info type is unsubscribed and the subject is dropped, so the next
        // getFlightDataObservable call rebuilds the whole chain.
        flightData.unsubscribe(new ArrayList<>(EnumSet.allOf(FlightDataV1Info.class)));
        flightDataSubject = null;
    }

    private static class AirportJson {
        @SerializedName("icao") String icao;
        @SerializedName("iata") String iata;
        @SerializedName("airport") String airport;
        @SerializedName("city") Map<String, String> city;

        @Nullable
        String city() {
            // The city field maps language codes to names; only the English one is used. Returns
            // null when the map or its "en" entry is missing.
            return city == null ? null : city.get(ENG_LANG);
        }
    }

    /**
     * Remembers whether ready or error was received, along with the last FlightDataV1, and replays
     * it to a listener set later. It holds only one listener, and setting a new one replaces the
     * old.
     */
    static class PersistentReadyListener implements FlightDataV1.FlightDataReadyListener {

        private FlightDataV1.FlightDataReadyListener listener;
        private FlightDataV1  flightData;
        private boolean dataReadyReceived;
        private boolean dataErrorReceived;

        public void setFlightDataReadyListener(FlightDataV1.FlightDataReadyListener listener) {
            this.listener = listener;
            // If both signals were received, ready wins over error.
            if (dataReadyReceived) {
                listener.onFlightDataReady(flightData);
            } else if (dataErrorReceived) {
                listener.onFlightDataError(flightData);
            }
        }

        @Override
        public void onFlightDataReady(FlightDataV1 flightDataV1) {
            dataReadyReceived = true;
            flightData = flightDataV1;
            if (listener != null) {
                listener.onFlightDataReady(flightDataV1);
            }
        }

        @Override
        public void onFlightDataError(FlightDataV1 flightDataV1) {
            dataErrorReceived = true;
            flightData = flightDataV1;
            if (listener != null) {
                listener.onFlightDataError(flightDataV1);
            }
        }
    }
}
