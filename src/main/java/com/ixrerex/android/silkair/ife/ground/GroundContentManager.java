/*
 * Singleton source of ground media. Per-type handlers pair a request type string with a converter.
 * requestMediaList caches each type's list in a one-item replay subject so later callers reuse the
 * result, while the by-id and by-URI lookups make a new request each time and convert the untyped
 * reply to ContentMedia. Every result is observed on the injected main scheduler.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

/**
 * Content manager for ground media data
 */
@Singleton
public class GroundContentManager {

    /**
     * Keyed by MediaType int, with entries only for MOVIE, MUSIC and TV; get returns null for any
     * other type.
     */
    private SparseArray<MediaRequestHandler> requestHandlers;
    /**
     * Keyed by request type string rather than media type; each subject caches the latest list
     * reply for that type.
     */
    private Map<String, ReplaySubject<ProductDataSet>> dataSetSubjects;
    private Gson gson;
    private GroundApi groundApi;
    private Scheduler mainScheduler;

    @Inject
    GroundContentManager(Gson gson, GroundApi groundApi, @Named("MAIN") Scheduler mainScheduler) {
        this.gson = gson;
        this.groundApi = groundApi;
        this.mainScheduler = mainScheduler;
        dataSetSubjects = new HashMap<>();
        configureRequestHandlers();
    }

    /**
     * Pairs the request type string with a converter from the raw reply to ContentMedia.
     */
    private interface MediaRequestHandler {

        String getRequestType();

        ContentMedia convert(Gson gson, Object netResponse);

    }

    private void configureRequestHandlers() {
        requestHandlers = new SparseArray<>();
        requestHandlers.put(MediaType.MOVIE, new MediaRequestHandler() {
            @Override
            public String getRequestType() {
                return "movie";
            }

            @Override
            public ContentMedia convert(Gson gson, Object netResponse) {
                // Round-trips the untyped reply through JSON so Gson can bind it to Movie; the
                // music and TV handlers do the same for Album and TvShow.
                return Movie.convert(gson.fromJson(gson.toJson(netResponse), Movie.class));
            }
        });
        requestHandlers.put(MediaType.MUSIC, new MediaRequestHandler() {
            @Override
            public String getRequestType() {
                return "music";
            }

            @Override
            public ContentMedia convert(Gson gson, Object netResponse) {
                return Album.convert(gson.fromJson(gson.toJson(netResponse), Album.class));
            }
        });
        requestHandlers.put(MediaType.TV, new MediaRequestHandler() {
            @Override
            public String getRequestType() {
                return "tv";
            }

            @Override
            public ContentMedia convert(Gson gson, Object netResponse) {
                return TvShow.convert(gson.fromJson(gson.toJson(netResponse), TvShow.class));
            }
        });
    }

    public Observable<ProductDataSet> requestMediaList(@MediaType int mediaType) {
        final String requestType = requestHandlers.get(mediaType).getRequestType();
        ReplaySubject<ProductDataSet> subject = dataSetSubjects.get(requestType);
        // A new request is made only when no subject exists or the last one ended in error; an
        // in-flight or completed subject is reused, so two TV calls made before the reply arrives
        // share one network call.
        if (subject == null || subject.hasThrowable()) {
            // Capacity 1 replays only the latest ProductDataSet to each new subscriber.
            subject = ReplaySubject.create(1);
            dataSetSubjects.put(requestType, subject);
            // The subject subscribes to the network call itself, so the request starts here
            // whether or not the caller ever subscribes.
            groundApi.requestMediaList(requestType)
                    .observeOn(mainScheduler)
                    .subscribe(subject);
        }

        // asObservable hides the subject, so callers cannot push values into the cache.
        return dataSetSubjects.get(requestType).asObservable();
    }

    public Observable<ContentMedia> requestContentMediaById(@MediaType int mediaType, String contentMediaId) {
        final MediaRequestHandler requestHandler = requestHandlers.get(mediaType);

        // No caching here: each subscription makes its own request, and conversion runs before the
        // switch to the main scheduler.
        return groundApi.requestMediaById(requestHandler.getRequestType(), contentMediaId)
                .map(new Func1<Object, ContentMedia>() {
                    @Override
                    public ContentMedia call(Object netResponse) {
                        return requestHandler.convert(gson, netResponse);
                    }
                })
                .observeOn(mainScheduler);
    }

    public Observable<ContentMedia> requestContentMediaByUri(@MediaType int mediaType, String mediaUri) {
        final MediaRequestHandler requestHandler = requestHandlers.get(mediaType);

        // The URI is sent as the mid query value of the by-URI endpoint.
        return groundApi.requestMediaByUri(requestHandler.getRequestType(), mediaUri)
                .map(new Func1<Object, ContentMedia>() {
                    @Override
                    public ContentMedia call(Object netResponse) {
                        return requestHandler.convert(gson, netResponse);
                    }
                })
                .observeOn(mainScheduler);
    }

}
