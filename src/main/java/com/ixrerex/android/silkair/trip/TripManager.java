/*
 * Keeps a per-login cached list of SiaTrip objects, fills it from single-trip fetches through
 * TripApi and from background syncs, and answers queries by filtering that list. prepareStorage
 * picks the storage for the current user, or a guest store, and must run again whenever login
 * state changes. Only one SyncTripsTask runs at a time: currentlyRunningSync holds it until a
 * SyncFinishedEvent arrives or it is cancelled. Sync results and login changes arrive through the
 * default EventBus on the main thread, are merged into storage, and are broadcast as a
 * TripsUpdatedEvent. Removing a trip only flags it as deleted; the entry stays stored until a
 * DeletedTripsSyncedEvent names it.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;

import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.tripstore.client.Trip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class TripManager {

    /**
     * Key under which the whole trip list is saved as a single value in tripsStorage.
     */
    private static final String TRIPS_CACHE_KEY = "trip_list";
    private static final String GUEST_STORE_NAME = "guest";
    private static final String TRIPS_STORAGE_NAME = "trips";
    private static final String LAST_UPDATED_TIME_KEY = "last_updated_time";

    private Context context;
    private LoginManager loginManager;
    private TripApi tripApi;
    private SharedPreferences sharedPreferences;
    private AndroidTripStoreOperations androidTripStoreOperations;
    private ExecutorService executor;
    private CachedStorageAdapter<List<SiaTrip>> tripsStorage;
    /**
     * Non-null while a sync is in flight. syncTrips sets it, and SyncFinishedEvent or
     * cancelRunningSync clears it; isSyncRunning only tests this field.
     */
    private SyncTripsTask currentlyRunningSync;

    @Inject
    TripManager(Context context, TripApi tripApi, ExecutorService executor, LoginManager loginManager,
                @Named("TRIP") SharedPreferences sharedPreferences, AndroidTripStoreOperations androidTripStoreOperations) {
        this.loginManager = loginManager;
        this.context = context;
        this.executor = executor;
        this.tripApi = tripApi;
        this.sharedPreferences = sharedPreferences;
        this.androidTripStoreOperations = androidTripStoreOperations;

        // Registering here lets the onEventMainThread handlers below receive login and sync
        // events. prepareStorage runs afterwards because it needs loginManager to be assigned.
        EventBus.getDefault().register(this);

        prepareStorage();
    }

    @WorkerThread
    public void updateOwner() {
        // Collects the PNR of each stored trip that is not deleted and has a PNR, then sends them
        // all in one updateOwner call; the call is skipped when there are none.
        List<TripApi.PNR> saveTrips = new LinkedList<>();
        List<SiaTrip> trips = getTripsFromStorage();
        for (SiaTrip trip : trips) {
            if (!trip.isDeleted() && trip.getPnr() != null) {
                saveTrips.add(new TripApi.PNR(trip.getPnr()));
            }
        }

        if (!saveTrips.isEmpty()) {
            tripApi.updateOwner(saveTrips);
        }
    }

    public void fetchTrip(String pnr, String surname) {
        fetchTrip(pnr, surname, new EventBusRetrofitCallback());
    }

    public void fetchTrip(String pnr, String lastName, Callback<SiaTrip> callback) {
        // Both values are trimmed before the request, so a null PNR or name throws
        // NullPointerException here; the result is stored and broadcast by TripCallBack before the
        // caller's callback runs.
        tripApi.getTrip(pnr.trim(), lastName.trim(), new TripCallBack(callback));
    }

    public void fetchTripByFullName(String pnr, String fullName, Callback<SiaTrip> callback) {
        tripApi.getTripByFullName(pnr.trim(), fullName.trim(), new TripCallBack(callback));
    }

    public void fetchCheckInTrip(String pnr, String fullName) {
        tripApi.getTripForCheckin(pnr.trim(), fullName.trim(), new TripCallBack(new EventBusRetrofitCallback<SiaTrip>()));
    }

    public List<SiaTrip> getUpcomingTrips() {
        List<SiaTrip> items = new ArrayList<>();
        for (SiaTrip trip : getTripsFromStorage()) {
            // Past trips use the negated test, so each non-deleted trip lands in exactly one of
            // the upcoming and past lists.
            if(!trip.isDeleted() && trip.isUpcoming()){
                items.add(trip);
            }
        }
        return items;
    }

    public List<SiaTrip> getPastTrips() {
        List<SiaTrip> items = new ArrayList<>();
        for (SiaTrip trip : getTripsFromStorage()) {
            if(!trip.isDeleted() && !trip.isUpcoming()){
                items.add(trip);
            }
        }
        return items;
    }

    public List<SiaTrip> getTripsAvailableForCheckIn() {
        List<SiaTrip> items = new ArrayList<>();
        for (SiaTrip trip : getTripsFromStorage()) {
            if (!trip.isDeleted() && trip.isOpenForCheckIn() && !trip.areAllPassengersCheckedIn()) {
                items.add(trip);
            }
        }
        return items;
    }

    public int getUnreadTripsCount() {
        int count = 0;
        // Counts upcoming trips not yet visited; for example, three upcoming trips with one
        // already opened gives 2.
        for (SiaTrip trip : getUpcomingTrips()) {
            if(!trip.isDeleted() && !trip.isVisited()) {
                count = count + 1;
            }
        }
        return count;
    }

    public void removeTrip(SiaTrip trip){
        // Soft delete: the stored trip keeps its deleted flag and is hidden by the getters until a
        // DeletedTripsSyncedEvent removes it.
        trip.setDeleted(true);
        updateTrip(trip);
    }

    public void markAsRead(SiaTrip trip){
        if(trip != null && !trip.isVisited()) {
            trip.setVisited(true);
            // Flagging the trip as updated marks it as pending; UpdatedTripsSyncedEvent clears the
            // flag once the sync reports it.
            trip.setUpdated(true);
            updateTrip(trip);
        }
    }

    public void syncTrips() {
        if (!isSyncRunning()) {
            // Storage is re-chosen first so the task gets a snapshot of the current user's list,
            // not a previous user's.
            prepareStorage();
            currentlyRunningSync = new SyncTripsTask(getTripsFromStorage(), tripApi, androidTripStoreOperations, loginManager);
            executor.execute(currentlyRunningSync);
        }
    }

    public boolean isSyncRunning() {
        return currentlyRunningSync != null;
    }

    public DateTime getLastUpdatedTime() {
        long millis = sharedPreferences.getLong(LAST_UPDATED_TIME_KEY, 0);
        // Zero is the default for a missing key, so null means no update time has been saved yet.
        return millis == 0 ? null : new DateTime(millis, DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    private void saveLastUpdatedTime() {
        DateTimeZone SILK_TIME_ZONE = DateTimeZone.forTimeZone(TimeZone.getDefault());
        // commit writes synchronously, so the time is on disk before the trip list itself is
        // saved.
        sharedPreferences.edit().putLong(LAST_UPDATED_TIME_KEY, DateTime.now(SILK_TIME_ZONE).getMillis()).commit();
    }

    public void onEventMainThread(LoginManager.UserLoggedOutEvent event) {
        // Cancel first, then switch storage to the guest store so no further results are written
        // under the old user.
        cancelRunningSync();
        prepareStorage();
    }

    public void onEventMainThread(LoginManager.UserLoggedInEvent event) {
        // The running sync is cancelled before syncTrips, which would otherwise see a sync in
        // progress and not start one for the new user.
        cancelRunningSync();
        prepareStorage();
        syncTrips();
    }

    public void onEventMainThread(SyncTripsTask.DeletedTripsSyncedEvent event) {
        deleteTripsFromStorage(event.getTrips());
    }

    public void onEventMainThread(SyncTripsTask.UpdatedTripsSyncedEvent event) {
        for (SiaTrip trip : event.getTrips()) {
            // Clears the pending flag before storing, so these trips are saved as no longer
            // waiting to sync.
            trip.setUpdated(false);
        }
        updateTripsInStorage(event.getTrips());
    }

    public void onEventMainThread(SyncTripsTask.TripsListRetrievedEvent event) {
        updateTripsInStorage(event.getTrips());
        EventBus.getDefault().post(new TripsUpdatedEvent(getTripsFromStorage()));
    }

    public void onEventMainThread(SyncTripsTask.SyncFinishedEvent event) {
        currentlyRunningSync = null;
    }

    private void cancelRunningSync() {
        if(isSyncRunning()) {
            // The reference is cleared right after cancelling so a following syncTrips call can
            // start a new task.
            currentlyRunningSync.cancel();
            currentlyRunningSync = null;
        }
    }

    private void prepareStorage() {
        // The store name depends on login, for example trips_guest when logged out, or trips_
        // followed by the user's UUID when logged in.
        String tripsStoreName = loginManager.isLoggedIn() ?
                loginManager.getLoggedUserAuthentication().getUserUuid() : GUEST_STORE_NAME;
        tripsStorage = new CachedStorageAdapter<>(context, TRIPS_STORAGE_NAME + "_" + tripsStoreName);
    }

    private void deleteTripsFromStorage(List<SiaTrip> trips) {
        List<SiaTrip> storageTrips = getTripsFromStorage();
        // removeAll matches by SiaTrip equality, and the list is saved only if something was
        // removed; the isEmpty check also skips the immutable empty list returned when nothing is
        // stored.
        if (!storageTrips.isEmpty() && storageTrips.removeAll(trips)) {
            tripsStorage.save(TRIPS_CACHE_KEY, storageTrips);
        }
    }

    private List<SiaTrip> getTripsFromStorage() {
        List<SiaTrip> trips = tripsStorage.find(TRIPS_CACHE_KEY);
        if (trips == null) {
            // An immutable empty list stands for no stored trips, so callers must not add to the
            // returned list.
            trips = Collections.emptyList();
        }
        return trips;
    }

    private void updateTrip(SiaTrip trip) {
        updateTripInStorage(trip);
        EventBus.getDefault().post(new TripsUpdatedEvent(getTripsFromStorage()));
    }

    private void updateTripInStorage(SiaTrip trip) {
        // A mutable copy is needed because updateTripsInStorage may sort the given list in place,
        // and a singleton list cannot be sorted.
        updateTripsInStorage(new ArrayList<>(Collections.singletonList(trip)));
    }

    /**
     * Merges trips into the stored list. Each incoming trip replaces an equal stored trip, or is
     * appended. For example, stored [A, B] updated with [B', C] gives [A, B', C], which is then
     * pruned and sorted by start date. When nothing is stored yet, the sorted input becomes the
     * list and no pruning is done.
     */
    List<SiaTrip> updateTripsInStorage(List<SiaTrip> updatedTrips) {
        List<SiaTrip> result = tripsStorage.find(TRIPS_CACHE_KEY);
        if (result == null) {
            Collections.sort(updatedTrips, SiaTrip.START_DATE_COMPARATOR);
            result = updatedTrips;
        } else {
            for (SiaTrip updatedTrip : updatedTrips) {
                // Only the first equal entry is removed, so correct replacement depends on SiaTrip
                // equality identifying the same trip.
                int cachedTripIndex = result.indexOf(updatedTrip);
                if (cachedTripIndex >= 0) {
                    result.remove(cachedTripIndex);
                }
                result.add(updatedTrip);
            }

            // Drop trips that started more than a year ago
            DateTime now = DateTime.now();
            Iterator<SiaTrip> iterator = result.iterator();
            while (iterator.hasNext()) {
                SiaTrip cachedTrip = iterator.next();
                SiaSegment segment = cachedTrip.getFirstSegment();
                // Uses the segment's start time, falling back to its first leg's. Every trip is
                // assumed to have a first segment, and a trip with neither time is kept.
                DateTime startDate = segment.getStartTime() != null ? segment.getStartTime() : (
                        segment.getFirstLeg().getStartTime() != null ? segment.getFirstLeg().getStartTime() : null);
                DateTime comparisonDate = startDate != null ? startDate.plusYears(1) : null;
                // A trip that started thirteen months ago has a comparison date one month in the
                // past and is removed; one that started eleven months ago stays.
                if (comparisonDate != null && comparisonDate.isBefore(now)) {
                    iterator.remove();
                }
            }
            Collections.sort(result, SiaTrip.START_DATE_COMPARATOR);
        }
        // The timestamp is refreshed on every merge, including single-trip fetches and markAsRead,
        // not only full syncs.
        saveLastUpdatedTime();
        tripsStorage.save(TRIPS_CACHE_KEY, result);
        return result;
    }

    /**
     * Broadcast after each storage change; it carries the full stored list, including trips
     * flagged as deleted.
     */
    public static final class TripsUpdatedEvent {

        private final List<SiaTrip> trips;

        private TripsUpdatedEvent(List<SiaTrip> trips) {
            this.trips = trips;
        }

        public List<SiaTrip> getTrips() {
            return trips;
        }

    }

    /**
     * Converts a fetched Trip to a SiaTrip, stores and broadcasts it, then passes it on to the
     * wrapped callback.
     */
    private final class TripCallBack implements Callback<Trip> {

        private Callback<SiaTrip> callback;

        private TripCallBack(Callback<SiaTrip> callback) {
            this.callback = callback;
        }

        @Override
        public void success(Trip trip, Response response) {
            SiaTrip siaTrip = SiaTrip.fromTrip(trip);
            // Storing before the wrapped callback runs means that callback already sees the trip
            // in storage.
            updateTripInStorage(siaTrip);
            EventBus.getDefault().post(new TripsUpdatedEvent(getTripsFromStorage()));
            callback.success(siaTrip, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures are passed on unchanged and leave storage untouched.
            callback.failure(error);
        }
    }

}
