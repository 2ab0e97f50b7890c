/*
 * Wraps the seat-pairing SDK in Rx streams and tracks one seat state shared by every caller. Each
 * of initiatePairing, pair, unPair and resynchPairing starts at most one SDK request at a time
 * through a published observable that later callers join until it ends. SDK callbacks and
 * completions move the state through setSeatState, which pushes changes to seatStateObservable
 * subscribers. SeatPairingStorage holds the paired seat with its flight key and the reject count,
 * and this class reads expiry and limits from it. The usual order is initiatePairing, then pair
 * with the passcode, then unPair.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.os.Build;
import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Manages seat pairing operations.
 * */
@Singleton
public class SeatPairManager implements SeatPairingV1.SeatPairingStatusChangedListener, SeatPairingV1.SeatPairingInitiatePairRejectedListener {

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in int arithmetic before it is widened to
     * long.
     */
    private static final long HALF_DAY_IN_MILLIS = 12 * 60 * 60 * 1000;

    /**
     * Rejections are counted in storage only until the stored count reaches this value.
     */
    private static final int MAX_REJECT_COUNT = 3;

    /**
     * Starts as UNPAIRED and is changed only through setSeatState, so every change reaches
     * seatStateSubject.
     */
    private SeatState currentSeatState;

    private SeatPairingV1 seatPairing;
    FlightDataManager flightDataManager;
    SeatPairingStorage seatPairingStorage;

    /**
     * Moves SDK status callbacks onto the main-thread scheduler, the same thread the request
     * observables run on.
     */
    private Scheduler.Worker worker;

    private Scheduler mainThreadScheduler;
    private PublishSubject<SeatState> seatStateSubject;

    /**
     * Each of these four fields holds the request in flight for its operation, or null when none
     * is running. It is reset to null on completion or error so the next call builds a fresh
     * request.
     */
    private ConnectableObservable<Void> initiateSeatPairingObservable;
    private ConnectableObservable<Void> seatPairingObservable;
    private ConnectableObservable<Void> unPairObservable;
    private ConnectableObservable<Void> resynchPairingObservable;

    @Inject
    SeatPairManager(@NonNull SeatPairingV1 seatPairing, @NonNull SeatPairingStorage seatPairingStorage, @NonNull FlightDataManager flightDataManager, @Named("MAIN") @NonNull Scheduler mainThreadScheduler) {
        this.flightDataManager = flightDataManager;
        this.seatPairingStorage = seatPairingStorage;
        this.mainThreadScheduler = mainThreadScheduler;
        worker = mainThreadScheduler.createWorker();
        this.seatPairing = seatPairing;
        this.currentSeatState = SeatState.UNPAIRED;
        // Registering this as both SDK listeners means status changes and rejections reach this
        // manager for the life of the singleton.
        this.seatPairing.setSeatPairingStatusChangedListener(this);
        this.seatPairing.setSeatPairingInitiatePairRejectedListener(this);
        // A PublishSubject replays nothing, so seatStateObservable prepends the current state for
        // new subscribers.
        seatStateSubject = PublishSubject.create();
    }

    @Override
    public void onSeatPairingStatusChange() {
        worker.schedule(() -> {
            // While an unpair request is in flight, an SDK report of "not paired" keeps the state
            // PAIRED. The unpair callback then sets UNPAIRED. Any other unpaired report also
            // clears the stored pairing data.
            if (seatPairing.isPaired() || (!seatPairing.isPaired() && unPairObservable != null)) {
                setSeatState(SeatState.PAIRED);
            } else {
                setSeatState(SeatState.UNPAIRED);
                removeStoredSeatPairingInformations();
            }
        });
    }

    @Override
    public void onSeatPairingInitiatePairRejected(String response) {
        setSeatState(SeatState.REJECTED);

        // Once the stored reject count reaches MAX_REJECT_COUNT, updateRejectInfo is skipped. With
        // no stored info yet, it is called.
        if (seatPairingStorage.getSeatPairingRejectInfo() == null || seatPairingStorage.getSeatPairingRejectInfo().getRejectCount() < MAX_REJECT_COUNT) {
            seatPairingStorage.updateRejectInfo();
        }
    }

    @NonNull
    public SeatState getSeatState() {
        return currentSeatState;
    }

    @NonNull
    public Observable<SeatState> seatStateObservable() {
        // Every new subscriber gets the current state at once and then each later change. The
        // subscription to seatStateSubject ends when the subscriber unsubscribes.
        return Observable.defer(() -> seatStateSubject.startWith(currentSeatState));
    }

    void setSeatState(@NonNull SeatState seatState) {
        // Setting the same state twice emits only once, so repeated SDK notifications do not spam
        // subscribers.
        if (seatState != currentSeatState) {
            currentSeatState = seatState;
            seatStateSubject.onNext(currentSeatState);
        }
    }

    @NonNull
    public Observable<Void> initiatePairing(@NonNull final String seatNumber, @NonNull final String deviceName, @NonNull final String message) {
        // PAIRED always throws. In PAIRING_INITIATED, a pair request in flight throws; otherwise
        // the state drops back to UNPAIRED so initiation can restart. UNPAIRED and REJECTED pass
        // straight through.
        if (currentSeatState == SeatState.PAIRED) {
            throw new IllegalStateException("Seat should be unpaired to state pairing initiating");
        }

        if (currentSeatState == SeatState.PAIRING_INITIATED) {
            if (seatPairingObservable != null) {
                throw new IllegalArgumentException("Can not start initiation while pairing is in progress");
            }
            setSeatState(SeatState.UNPAIRED);
        }

        // Each caller gets its own subject. It forwards the shared request's events and passes the
        // terminal event to anyone who subscribes after the request has ended.
        BehaviorSubject<Void> behaviorSubject = BehaviorSubject.create();

        // The first caller creates and connects the request. Callers arriving while it runs join
        // it, and their arguments are ignored.
        if (initiateSeatPairingObservable == null) {
            createInitiateSeatPairingObservable(seatNumber, deviceName, message);
            initiateSeatPairingObservable.subscribe(behaviorSubject);
            initiateSeatPairingObservable.connect();
        } else {
            initiateSeatPairingObservable.subscribe(behaviorSubject);
        }

        return behaviorSubject;
    }

    private void createInitiateSeatPairingObservable(@NonNull final String seatNumber, @NonNull final String deviceName, @NonNull final String message) {
        // publish() makes the SDK call run once per connect however many subjects subscribe.
        // subscribeOn and observeOn keep both the call and its results on the main thread.
        initiateSeatPairingObservable = Observable.<Void>create(subscriber ->
                seatPairing.initiatePairingWithSeatNumber(seatNumber, deviceName, message,
                        new SeatPairingV1.SeatInitiatePairingCompleteListener() {
                            @Override
                            public void onSeatPairingError(SeatPairingV1.Error error) {
                                subscriber.onError(new PairingException(error));
                            }

                            @Override
                            public void onSeatInitiatePairingComplete() {
                                // The state is set before onNext so subscribers reacting to
                                // completion already see PAIRING_INITIATED.
                                setSeatState(SeatState.PAIRING_INITIATED);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        }))
                .subscribeOn(mainThreadScheduler)
                .observeOn(mainThreadScheduler)
                .doOnCompleted(() -> initiateSeatPairingObservable = null)
                .doOnError(throwable -> initiateSeatPairingObservable = null)
                .publish();
    }

    @NonNull
    public Observable<Void> pair(@NonNull final String passcode, @NonNull final String seatNumber, @NonNull final String deviceName, @NonNull final String message) {
        // pair is allowed only after a successful initiation, so REJECTED or UNPAIRED callers must
        // initiate first.
        if (currentSeatState != SeatState.PAIRING_INITIATED) {
            throw new IllegalStateException("Seat should be initiated to pair with passcode");
        }

        BehaviorSubject<Void> behaviorSubject = BehaviorSubject.create();

        // As with initiation, concurrent pair calls share one SDK request, and the first caller's
        // passcode and seat are used.
        if (seatPairingObservable == null) {
            createSeatPairingObservable(passcode, seatNumber, deviceName, message);
            seatPairingObservable.subscribe(behaviorSubject);
            seatPairingObservable.connect();
        } else {
            seatPairingObservable.subscribe(behaviorSubject);
        }

        return behaviorSubject;
    }

    private void createSeatPairingObservable(@NonNull final String passcode, @NonNull final String seatNumber, @NonNull final String deviceName, @NonNull final String message) {
        seatPairingObservable = Observable.<Void>create(subscriber ->
                        seatPairing.pairWithPasscode(passcode, seatNumber, deviceName, message,
                                new SeatPairingV1.SeatPairingCompleteListener() {
                                    @Override
                                    public void onSeatPairingError(SeatPairingV1.Error error) {
                                        subscriber.onError(new PairingException(error));
                                    }

                                    @Override
                                    public void onSeatPairingComplete() {
                                        setSeatState(SeatState.PAIRED);
                                        // The seat is saved under a key built from the first
                                        // flight data item. Completion does not wait for this
                                        // save, and a flight-data error leaves nothing saved.
                                        flightDataManager.getFlightDataObservable().limit(1).subscribe(flightDataV1 -> {
                                            String flightKey = buildFlightKey(flightDataV1);
                                            seatPairingStorage.saveSeatPairingInfo(flightKey, seatNumber);
                                        }, throwable -> {
                                        });
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }
                                })).subscribeOn(mainThreadScheduler)
                .observeOn(mainThreadScheduler)
                .doOnCompleted(() -> seatPairingObservable = null)
                .doOnError(throwable -> seatPairingObservable = null)
                .publish();
    }

    @NonNull
    public Observable<Void> unPair() {
        // No state check is made here, so unPair can be requested from any state.
        BehaviorSubject<Void> behaviorSubject = BehaviorSubject.create();

        if (unPairObservable == null) {
            createUnPairObservable();
            unPairObservable.subscribe(behaviorSubject);
            unPairObservable.connect();
        } else {
            unPairObservable.subscribe(behaviorSubject);
        }

        return behaviorSubject;
    }

    private void createUnPairObservable() {
        unPairObservable = Observable.<Void>create(subscriber -> seatPairing.unpairFromSeat(new SeatPairingV1.SeatUnPairingCompleteListener() {
            @Override
            public void onSeatUnpairError(SeatPairingV1.Error error) {
                // Even a failed unpair sets the state to UNPAIRED before the error is passed on.
                setSeatState(SeatState.UNPAIRED);
                subscriber.onError(new PairingException(error));
            }

            @Override
            public void onSeatUnPairingComplete() {
                setSeatState(SeatState.UNPAIRED);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })).subscribeOn(mainThreadScheduler)
                .observeOn(mainThreadScheduler)
                .doOnCompleted(() -> unPairObservable = null)
                .doOnError(throwable -> unPairObservable = null)
                .publish();
    }

    /**
     * Retries pairing with the stored seat if it belongs to the current flight; otherwise clears the stored pairing cache.
     */
    @NonNull
    public Observable<Void> resynchPairing(@NonNull final String message) {
        BehaviorSubject<Void> behaviorSubject = BehaviorSubject.create();

        if (resynchPairingObservable == null) {
            createResynchPairingObservable(message);
            resynchPairingObservable.subscribe(behaviorSubject);
            resynchPairingObservable.connect();
        } else {
            resynchPairingObservable.subscribe(behaviorSubject);
        }

        return behaviorSubject;
    }

    private void createResynchPairingObservable(@NonNull final String message) {
        // Reads the stored pairing info without a null check, so callers should first confirm it
        // with hasStoredSeatPairingInfo.
        resynchPairingObservable = Observable.<Void>create(subscriber -> flightDataManager.getFlightDataObservable().limit(1).subscribe(flightDataV1 -> {
            SeatPairingStorage.SeatPairingInfo seatPairingInfo = seatPairingStorage.getSeatPairingInfo();

            // A stored key from another flight means the saved seat is stale, so the cache is
            // cleared and no pairing is attempted.
            if (!seatPairingInfo.getFlightKey().equals(buildFlightKey(flightDataV1))) {
                seatPairingStorage.clearCache();
            } else {
                // Re-initiates with the stored seat and the device model as name. If the state is
                // UNPAIRED when initiation emits, the cache is cleared.
                initiatePairing(seatPairingInfo.getSeatNumber(), Build.MODEL, message).subscribe(aVoid -> {
                    if (getSeatState() == SeatState.UNPAIRED) {
                        seatPairingStorage.clearCache();
                    }
                }, throwable -> {
                    subscriber.onError(throwable);
                });
            }

            // Emits and completes as soon as the flight check is done, without waiting for the
            // re-initiation started above.
            subscriber.onNext(null);
            subscriber.onCompleted();
        }, throwable -> {
            subscriber.onError(throwable);
        }))
                .subscribeOn(mainThreadScheduler)
                .observeOn(mainThreadScheduler)
                .doOnCompleted(() -> resynchPairingObservable = null)
                .doOnError(throwable -> resynchPairingObservable = null)
                .publish();
    }

    /**
     * Clears the whole seat pairing storage cache.
     */
    public void removeStoredSeatPairingInformations() {
        seatPairingStorage.clearCache();
    }

    public void removeStoredSeatPairingInfo() {
        seatPairingStorage.removeSeatPairingInfo();
    }

    public void removeStoredSeatPairingRejectInfo() {
        seatPairingStorage.removeSeatPairingRejectInfo();
    }

    public boolean hasExceededRejectCount() {
        // Only a count exactly equal to MAX_REJECT_COUNT counts as exceeded. With no stored reject
        // info, it is false.
        return seatPairingStorage.getSeatPairingRejectInfo() != null && seatPairingStorage.getSeatPairingRejectInfo().getRejectCount() == MAX_REJECT_COUNT;
    }

    public int getRejectCount() {
        return (seatPairingStorage.getSeatPairingRejectInfo() == null) ? 0 : seatPairingStorage.getSeatPairingRejectInfo().getRejectCount();
    }

    public boolean hasExpiredPairingInfo() {
        // With no stored info, the pairing info is not expired.
        return seatPairingStorage.getSeatPairingInfo() != null && isExpired(seatPairingStorage.getSeatPairingInfo().getExpireDateInMillis());
    }

    public boolean hasExpiredPairingRejectInfo() {
        return seatPairingStorage.getSeatPairingRejectInfo() != null && isExpired(seatPairingStorage.getSeatPairingRejectInfo().getExpireDateInMillis());
    }

    public boolean hasStoredSeatPairingInfo() {
        // All three of the info object, seat number and flight key must be present.
        return seatPairingStorage.getSeatPairingInfo() != null && seatPairingStorage.getSeatPairingInfo().getSeatNumber() != null && seatPairingStorage.getSeatPairingInfo().getFlightKey() != null;
    }

    private boolean isExpired(long expireDateInMillis) {
        // Expired only when more than twelve hours have passed since the stored time. At exactly
        // twelve hours after it, the result is still false.
        return (System.currentTimeMillis() - expireDateInMillis > HALF_DAY_IN_MILLIS);
    }

    String buildFlightKey(FlightDataV1 fd) {
        // Joins four flight fields with underscores. For example, id 7, number X1, origin AAA and
        // destination BBB give "7_X1_AAA_BBB", matching keys saved by pair.
        return String.format("%s_%s_%s_%s", fd.getFlightId(), fd.getFlightNumber(), fd.getOriginIata(), fd.getDestinationIata());
    }

    /**
     * Through the public calls, UNPAIRED or REJECTED leads to PAIRING_INITIATED and then PAIRED.
     * REJECTED comes only from the SDK rejection callback.
     */
    public enum SeatState {
        UNPAIRED,
        PAIRING_INITIATED,
        PAIRED,
        REJECTED
    }

    /**
     * Carries the SDK error from failed initiate, pair or unpair requests to Rx subscribers, with
     * no message of its own.
     */
    public static class PairingException extends Exception {

        private SeatPairingV1.Error error;

        PairingException(SeatPairingV1.Error error) {
            this.error = error;
        }

        public SeatPairingV1.Error getError() {
            return error;
        }
    }
}
