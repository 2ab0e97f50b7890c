/*
 * Holds favorites in an in-memory map and mirrors each add and remove to an InternalStorageAdapter
 * in the background. add and remove change the map at once, count the key as pending and queue a
 * StorageOperation; one subscriber applies the queue in order on compScheduler and then lowers the
 * pending count. fetchData fills the map from the adapter but skips pending keys, so queued
 * changes are not overwritten by older stored data. The map also serves as the lock for
 * pendingWrites.
 */
package com.ixrerex.android.silkair.ife;

import android.util.Log;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;
import com.ixrerex.android.silkair.ife.FavoritesManager.StampedContentMedia;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

@Singleton
public class FavoritesStorage {

    private InternalStorageAdapter<StampedContentMedia> storageAdapter;
    private Scheduler compScheduler;
    /**
     * In-memory view that FavoritesManager reads; as a LinkedHashMap it keeps insertion order for
     * getMedia.
     */
    private Map<String, StampedContentMedia> favoritesMedia;
    /**
     * Number of queued but unapplied operations per key. An add followed by a remove of one key
     * gives 2, and fetchData skips that key until both are applied. Guarded by favoritesMedia.
     */
    private final Map<String, Integer> pendingWrites = new HashMap<>();
    private PublishSubject<StorageOperation> storageUpdateSubject;

    @Inject
    FavoritesStorage(@Named("COMP") Scheduler compScheduler,
                     @Named("FAVORITES") InternalStorageAdapter<StampedContentMedia> storageAdapter) {
        this.storageAdapter = storageAdapter;
        this.compScheduler = compScheduler;
        this.favoritesMedia = new LinkedHashMap<>();
        createStorageUpdateSubject();
    }

    private void createStorageUpdateSubject() {
        this.storageUpdateSubject = PublishSubject.create();
        storageUpdateSubject
                .onBackpressureBuffer()
                .observeOn(compScheduler)
                .subscribe(new Action1<StorageOperation>() {
                    @Override
                    public void call(StorageOperation storageOperation) {
                        try {
                            if (storageOperation.type == StorageOperation.ADD) {
                                storageAdapter.save(storageOperation.storageKey, storageOperation.media);
                            } else if (storageOperation.type == StorageOperation.DELETE) {
                                storageAdapter.remove(storageOperation.storageKey);
                            } else {
                                Log.e("FavoritesStorage", "Unexpected operation");
                            }
                        } catch (Exception e) {
                            Log.e("FavoritesStorage", e.getMessage(), e);
                        } finally {
                            synchronized (favoritesMedia) {
                                unmarkPending(storageOperation.storageKey);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("FavoritesStorage", throwable.getMessage(), throwable);
                    }
                });
    }

    /**
     * Each subscription rereads every stored key without a queued write into the map on
     * compScheduler. It then emits a single null and completes, or errors on IOException or
     * ClassNotFoundException.
     */
    Observable<Void> fetchData() {
        return Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {
                            synchronized (favoritesMedia) {
                                for (String key : storageAdapter.readKeys()) {
                                    if (!pendingWrites.containsKey(key)) {
                                        favoritesMedia.put(key, storageAdapter.findNotQuite(key));
                                    }
                                }
                            }
                            // This single null is what lets the launch ReplaySubject in
                            // FavoritesManager report hasAnyValue.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (IOException | ClassNotFoundException e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(compScheduler);
    }

    boolean containsKey(String storageKey) {
        synchronized (favoritesMedia) {
            return favoritesMedia.containsKey(storageKey);
        }
    }

    /**
     * Callers must hold the favoritesMedia lock, because both mark methods use plain HashMap
     * operations.
     */
    private void markPending(String storageKey) {
        Integer count = pendingWrites.get(storageKey);
        pendingWrites.put(storageKey, count == null ? 1 : count + 1);
    }

    private void unmarkPending(String storageKey) {
        Integer count = pendingWrites.get(storageKey);
        // A missing count or a count of 1 removes the key, so the map never holds zero or negative
        // counts.
        if (count == null || count <= 1) {
            pendingWrites.remove(storageKey);
        } else {
            pendingWrites.put(storageKey, count - 1);
        }
    }

    Observable<Map.Entry<String, StampedContentMedia>> getMedia() {
        // Not synchronized; it emits the live entry set on the subscriber's thread during
        // subscribe. Callers must not add or remove while it iterates, which is why
        // FavoritesManager collects keys before it changes them.
        return Observable.from(favoritesMedia.entrySet());
    }

    void remove(String storageKey) {
        synchronized (favoritesMedia) {
            favoritesMedia.remove(storageKey);
            // Marking and queueing happen under the same lock as the map change, so the count
            // rises before the worker can apply and unmark the operation, and the queue order
            // matches the map order.
            markPending(storageKey);
            storageUpdateSubject.onNext(new StorageOperation(StorageOperation.DELETE, storageKey, null));
        }
    }

    void add(String storageKey, StampedContentMedia media) {
        synchronized (favoritesMedia) {
            favoritesMedia.put(storageKey, media);
            markPending(storageKey);
            storageUpdateSubject.onNext(new StorageOperation(StorageOperation.ADD, storageKey, media));
        }
    }

    /**
     * ADD carries the media to save, while DELETE carries null.
     */
    private static class StorageOperation {

        static final int DELETE = 1;
        static final int ADD = 0;

        final int type;
        final String storageKey;
        final StampedContentMedia media;

        StorageOperation(int type, String storageKey, StampedContentMedia media) {
            this.type = type;
            this.storageKey = storageKey;
            this.media = media;
        }
    }
}
