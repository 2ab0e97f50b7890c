/*
 * Keeps the user's favorite media per media type, with a status for each item (added, being
 * fetched, not added), and publishes an UpdateEvent whenever one changes. Every entry lives in
 * FavoritesStorage under a key made of the media type, an underscore and the global URI. launch
 * must have delivered its value before getMediaStatus, removeFromFavorites or the two-argument
 * addToFavorites runs, since they throw otherwise. Items are added either at once or from an
 * observable that supplies the media later; the latter passes through mediaRequestSubject before
 * it is stored. syncContent drops old entries that are absent from a given URI set and re-stamps
 * the rest.
 */
package com.ixrerex.android.silkair.ife;

import android.util.Log;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

@Singleton
public class FavoritesManager {

    /**
     * Thirty days in seconds, 2,592,000; removeExpiredContent compares it with an age converted
     * from milliseconds to seconds.
     */
    private static final long MONTH = 60 * 60 * 24 * 30;

    private FavoritesStorage favsStorage;
    /**
     * Emits one UpdateEvent per change to a favorite's status, whether it was added, removed,
     * expired or failed to fetch; as a PublishSubject it replays nothing to late subscribers.
     */
    private PublishSubject<UpdateEvent> contentChangeSubject;

    public static final int STATUS_ADDED = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_NOT_ADDED = 2;

    /**
     * Internal keys of media whose content observable has not yet delivered; getMediaStatus checks
     * this set before it looks at storage.
     */
    private Set<String> mediaInProgress;
    /**
     * Null until launch runs; it keeps the last value of the storage load, so later subscribers
     * and getMediaStatus can see that loading finished.
     */
    private ReplaySubject<Void> launchSubject;
    /**
     * Receives every fetched item from addToFavorites; since MediaRequestSubscriber forwards only
     * values, a failed fetch never terminates this shared subject, and later requests are still
     * stored.
     */
    private PublishSubject<TypedContentMedia> mediaRequestSubject;

    private Scheduler mainScheduler;

    @Inject
    FavoritesManager(FavoritesStorage favsStorage,
                     @Named("MAIN") Scheduler mainScheduler) {
        this.favsStorage = favsStorage;
        this.mainScheduler = mainScheduler;
        this.contentChangeSubject = PublishSubject.create();
        this.mediaInProgress = new HashSet<>();
        this.mediaRequestSubject = PublishSubject.create();
        // Runs in the constructor so the subject has its storing subscriber before any
        // addToFavorites call can emit into it; a PublishSubject drops values sent before anyone
        // subscribes.
        configureMediaRequestSubject();
    }

    public Observable<Void> launch() {
        // A new load starts only on the first call or after the last load errored; a load that
        // succeeded or is still running is shared, so repeated calls do not reread storage.
        if (launchSubject == null || launchSubject.hasThrowable()) {
            launchSubject = ReplaySubject.create(1);
            // Results are delivered on mainScheduler, so subscribers of launch run there.
            favsStorage.fetchData().observeOn(mainScheduler).subscribe(launchSubject);
        }
        return launchSubject.asObservable();
    }

    public void syncContent(final Set<String> globalUris) {
        // Removal runs first because updateContent stamps every entry with the current time, which
        // would otherwise keep expired entries from ever aging out.
        removeExpiredContent(globalUris);
        updateContent();
    }

    private void removeExpiredContent(final Set<String> globalUris) {
        // Keys are gathered during the scan and removed afterwards, because getMedia iterates the
        // live map and removing from it mid-iteration could throw ConcurrentModificationException.
        final Set<String> keysToRemove = new HashSet<>();
        favsStorage.getMedia()
                .filter(new Func1<Map.Entry<String, StampedContentMedia>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, StampedContentMedia> entry) {
                        // Drops the type digit and the underscore: key "3_abc" yields "abc". This
                        // holds only while the type is a single digit.
                        String globalUri = entry.getKey().substring(2, entry.getKey().length());
                        // An entry goes only when both conditions hold: its URI is missing from
                        // globalUris and it is older than MONTH. For example, an entry stamped 31
                        // days ago is 2,678,400 seconds old, which is over 2,592,000.
                        return !globalUris.contains(globalUri) &&
                                (System.currentTimeMillis() - entry.getValue().timestamp) / 1000 > MONTH;
                    }
                })
                .subscribe(new Action1<Map.Entry<String, StampedContentMedia>>() {
                    @Override
                    public void call(Map.Entry<String, StampedContentMedia> entry) {
                        keysToRemove.add(entry.getKey());
                    }
                });
        for (String key : keysToRemove) {
            favsStorage.remove(key);
            // The key's first character is parsed back into the media type, so listeners learn
            // which list changed.
            contentChangeSubject.onNext(new UpdateEvent(Integer.parseInt(key.substring(0, 1)),
                    key.substring(2, key.length())));
        }
    }

    private void updateContent() {
        // Copies the entries first for the same reason as removeExpiredContent; the LinkedHashMap
        // keeps the storage order for the re-adds.
        final Map<String, ContentMedia> keysToUpdate = new LinkedHashMap<>();
        favsStorage.getMedia()
                .subscribe(new Action1<Map.Entry<String, StampedContentMedia>>() {
                    @Override
                    public void call(Map.Entry<String, StampedContentMedia> entry) {
                        keysToUpdate.put(entry.getKey(), entry.getValue().contentMedia);
                    }
                });
        for (Map.Entry<String, ContentMedia> entry : keysToUpdate.entrySet()) {
            // Each entry is removed and re-added with the current time, which queues a delete and
            // a save per key; every key is moved in its old order, so the overall order stays the
            // same.
            favsStorage.remove(entry.getKey());
            favsStorage.add(entry.getKey(),
                    new StampedContentMedia(entry.getValue(), System.currentTimeMillis()));
        }
    }

    public Observable<UpdateEvent> getContentChangeObservable() {
        return contentChangeSubject.asObservable();
    }

    private String convertToInternalUri(@MediaType int mediaType, String mediaUri) {
        return Integer.toString(mediaType) + "_" + mediaUri;
    }

    /**
     * Returns a new list filled synchronously, because getMedia emits on the calling thread;
     * entries are matched by a key prefix equal to the type's decimal string.
     */
    public List<ContentMedia> getFavorites(@MediaType int mediaType) {
        final String strMediaType = Integer.toString(mediaType);
        final List<ContentMedia> result = new ArrayList<>();
        favsStorage.getMedia()
                .filter(new Func1<Map.Entry<String, StampedContentMedia>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, StampedContentMedia> entry) {
                        return entry.getKey().startsWith(strMediaType);
                    }
                })
                .map(new Func1<Map.Entry<String, StampedContentMedia>, ContentMedia>() {
                    @Override
                    public ContentMedia call(Map.Entry<String, StampedContentMedia> entry) {
                        return entry.getValue().contentMedia;
                    }
                })
                .subscribe(new Action1<ContentMedia>() {
                    @Override
                    public void call(ContentMedia contentMedia) {
                        result.add(contentMedia);
                    }
                });
        return result;
    }

    public int getMediaStatus(@MediaType int mediaType, String globalUri) {
        // hasAnyValue stays false until fetchData has emitted, so this also throws while the first
        // load is still running or after it failed.
        if (launchSubject == null || !launchSubject.hasAnyValue()) {
            throw new IllegalStateException("Method launch should be called before calling this method");
        }
        String internalUri = convertToInternalUri(mediaType, globalUri);
        // The in-progress check comes first, so an item being fetched reports STATUS_IN_PROGRESS
        // whatever storage holds.
        return mediaInProgress.contains(internalUri) ? STATUS_IN_PROGRESS :
                (favsStorage.containsKey(internalUri) ? STATUS_ADDED : STATUS_NOT_ADDED);
    }

    public void removeFromFavorites(@MediaType int mediaType, String globalUri) {
        if (getMediaStatus(mediaType, globalUri) != STATUS_ADDED) {
            throw new IllegalArgumentException(globalUri + " should be first added as favorite");
        }
        String internalUri = convertToInternalUri(mediaType, globalUri);
        favsStorage.remove(internalUri);
        // The event is sent after storage changes, so a listener that calls getMediaStatus sees
        // the new state.
        contentChangeSubject.onNext(new UpdateEvent(mediaType, globalUri));
    }

    public void addToFavorites(@MediaType int mediaType, ContentMedia media) {
        if (getMediaStatus(mediaType, media.globalUri) != STATUS_NOT_ADDED) {
            throw new IllegalArgumentException(media.globalUri + " is already favorite favorite or in progress");
        }
        String internalUri = convertToInternalUri(mediaType, media.globalUri);
        favsStorage.add(internalUri, new StampedContentMedia(media, System.currentTimeMillis()));
        contentChangeSubject.onNext(new UpdateEvent(mediaType, media.globalUri));
    }

    public void addToFavorites(@MediaType final int mediaType,
                               final String globalUri,
                               Observable<ContentMedia> mediaObservable) {
        // Marked in progress before subscribing, so the status reads STATUS_IN_PROGRESS from now
        // until the media arrives or fails; this overload checks neither launch nor the current
        // status.
        final String internalUri = convertToInternalUri(mediaType, globalUri);
        mediaInProgress.add(internalUri);
        mediaObservable
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mediaInProgress.remove(internalUri);
                        contentChangeSubject.onNext(new UpdateEvent(mediaType, globalUri));
                    }
                })
                .map(new Func1<ContentMedia, TypedContentMedia>() {
                    @Override
                    public TypedContentMedia call(ContentMedia contentMedia) {
                        return new TypedContentMedia(contentMedia, mediaType);
                    }
                })
                .subscribe(new MediaRequestSubscriber());
    }

    private void configureMediaRequestSubject() {
        mediaRequestSubject.subscribe(new Action1<TypedContentMedia>() {
            @Override
            public void call(TypedContentMedia contentMedia) {
                String internalUri = convertToInternalUri(contentMedia.mediaType,
                        contentMedia.media.globalUri);
                // Stores the item before clearing its in-progress mark, so the status moves from
                // in progress straight to added. This runs on whatever thread the media observable
                // emits on.
                favsStorage.add(internalUri,
                        new StampedContentMedia(contentMedia.media, System.currentTimeMillis()));
                mediaInProgress.remove(internalUri);
                contentChangeSubject.onNext(new UpdateEvent(contentMedia.mediaType,
                        contentMedia.media.globalUri));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(FavoritesManager.class.getName(), "Could not download ContentMedia", throwable);
            }
        });
    }

    /**
     * The stored value: the media plus the epoch-millisecond time it was added or last synced,
     * which removeExpiredContent uses for its age. It is what FavoritesStorage writes through its
     * storage adapter.
     */
    static final class StampedContentMedia implements Serializable {

        final ContentMedia contentMedia;
        final long timestamp;

        StampedContentMedia(ContentMedia contentMedia, long timestamp) {
            this.contentMedia = contentMedia;
            this.timestamp = timestamp;
        }
    }

    /**
     * Pairs fetched media with the type given to addToFavorites while it passes through
     * mediaRequestSubject, because the storage key needs that type.
     */
    static final class TypedContentMedia {

        final ContentMedia media;
        final int mediaType;

        TypedContentMedia(ContentMedia contentMedia, int mediaType) {
            this.media = contentMedia;
            this.mediaType = mediaType;
        }
    }

    /**
     * Links one fetch to the shared subject: values are forwarded, completion is ignored and
     * errors are only logged, so the subject stays open.
     */
    final class MediaRequestSubscriber extends Subscriber<FavoritesManager.TypedContentMedia> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable error) {
            Log.w(FavoritesManager.class.getName(), "Could not download ContentMedia", error);
        }

        @Override
        public void onNext(TypedContentMedia typedContentMedia) {
            mediaRequestSubject.onNext(typedContentMedia);
        }
    }

    /**
     * Tells listeners which item's status changed but carries no status itself; the private
     * constructor leaves creation to FavoritesManager.
     */
    public static final class UpdateEvent {

        @MediaType
        public final int mediaType;
        public final String globalUri;

        private UpdateEvent(@MediaType int mediaType, String globalUri) {
            this.mediaType = mediaType;
            this.globalUri = globalUri;
        }
    }
}
