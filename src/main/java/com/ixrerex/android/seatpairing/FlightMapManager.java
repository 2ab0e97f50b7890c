package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.map.BroadcastMapV1;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Only one image stream exists at a time; a new request completes the previous one.
 */
@Singleton
public class FlightMapManager implements BroadcastMapV1.FlightMapImageAvailableResolutionChangedListener,
                                        BroadcastMapV1.FlightMapImageReadyListener {

    public static class FlightMapException extends Exception {
        private BroadcastMapV1.Error error;

        FlightMapException(BroadcastMapV1.Error error) {
            this.error = error;
        }

        public BroadcastMapV1.Error getError() {
            return error;
        }
    }

    private BroadcastMapV1 broadcastMap;

    // push map rotating images to this subject
    // this subject will be activated only when someone will start subscribing to map's rotating image
    private PublishSubject<Bitmap> bitmapSubject;

    // push available resolutions to this subject
    // this subject will be activated only when someone will start subscribing to map's resolution
    private BehaviorSubject<List<BroadcastMapV1.FlightMapImageResolution>> resolutionSubject;

    @Inject
    FlightMapManager(BroadcastMapV1 broadcastMap) {
        this.broadcastMap = broadcastMap;
        this.broadcastMap.setFlightMapImageAvailableResolutionChangedListener(this);
        this.broadcastMap.setFlightMapImageReadyListener(this);
    }

    /**
     * Returns an observable of map images that behaves the following way:
     *      1) sets images resolution for the map via BroadcastMapV1
     *      2) enables image receiving via BroadcastMapV1 callback
     *      3) pushes each BroadcastMapV1 notification into the rxJava stream
     *      4) removal of all subscribers will stop image updates
     *      If the resolution is not accepted, the observable emits an IllegalArgumentException
     * @param res image resolution that needs to be set for the current subscriber
     * @return observable with map images
     */
    public Observable<Bitmap> getMapImageObservable(BroadcastMapV1.FlightMapImageResolution res) {
        // finish previously subscribed subject
        if (bitmapSubject != null)
            bitmapSubject.onCompleted();

        // create new subject for new subscribers
        bitmapSubject = PublishSubject.create();

        // When the resolution is rejected, the new subject is discarded. The previous stream was
        // already completed, so no image stream remains.
        if (!broadcastMap.setFlightMapImageCurrentResolution(res)) {
            bitmapSubject = null;
            return Observable.error(new IllegalArgumentException("Obsolete resolution provided"));
        }
        // Updates are enabled only after the resolution has been accepted.
        broadcastMap.setFlightMapImageUpdatesRcvEnabled(true);
        return bitmapSubject.asObservable();
    }

    @Override
    public void onFlightMapImageReady(Bitmap bitmap) {
        // Any image that arrives with no subject, or with no observers, switches updates off. In
        // the second case the subject is also dropped, so the next request starts fresh.
        if (bitmapSubject == null) {
            // no one is listening: stop image updates
            broadcastMap.setFlightMapImageUpdatesRcvEnabled(false);
        } else if (!bitmapSubject.hasObservers()) {
            broadcastMap.setFlightMapImageUpdatesRcvEnabled(false);
            bitmapSubject = null;
        } else {
            bitmapSubject.onNext(bitmap);
        }
    }

    public Observable<List<BroadcastMapV1.FlightMapImageResolution>> getResolutionObservable() {
        // An errored subject cannot emit again, so a new one is created; the last list is replayed
        // to new subscribers.
        if (resolutionSubject == null || resolutionSubject.hasThrowable())
            resolutionSubject = BehaviorSubject.create();

        return resolutionSubject.asObservable();
    }

    @Override
    public void onFlightMapImageAvailableResolutionChanged(final ArrayList<BroadcastMapV1.FlightMapImageResolution> resolutions) {
        // Resolution changes are ignored until getResolutionObservable has been called.
        if (resolutionSubject == null) return;

        if (resolutionSubject.hasObservers()) {
            // Subscribers receive a read-only view of the list the service passed in.
            resolutionSubject.onNext(Collections.unmodifiableList(resolutions));

        } else {
            // stop adding to subject if no more observers available
            resolutionSubject = null;
        }
    }

    @Override
    public void onFlightMapError(BroadcastMapV1.Error error) {
        if (resolutionSubject != null) {
            // A map error terminates both streams and clears them, so the next call to either
            // getter creates a new subject.
            resolutionSubject.onError(new FlightMapException(error));
            resolutionSubject = null;
        }

        if (bitmapSubject != null) {
            bitmapSubject.onError(new FlightMapException(error));
            bitmapSubject = null;
        }
    }
}
