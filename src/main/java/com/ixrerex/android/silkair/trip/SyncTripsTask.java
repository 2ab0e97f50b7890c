/*
 * Runs one synchronization pass over a user's trips on a background thread and reports every
 * outcome through the default EventBus. The constructor splits the given trips into deleted ones
 * and updated ones that are not deleted. run makes sure a guest identity exists when no one is
 * logged in, sends the deletions, marks the updated trips as read, then reloads all trips from the
 * local trip store and posts them. Cancellation is a volatile flag checked between stages; a set
 * flag becomes an InterruptedException that ends the pass quietly. Failures are posted as error
 * events, and SyncFinishedEvent is posted whenever the flag is still clear at the end.
 */
package com.ixrerex.android.silkair.trip;

import android.util.Log;

import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.tripstore.client.android.exception.TripStoreClientException;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.HttpIdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.tripstore.client.Trip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Task is cancelable by legal stages
 */
public class SyncTripsTask implements Runnable {

  private static final String LOG_TAG = SyncTripsTask.class.getSimpleName();
  private static final int HTTP_UNPROCESSABLE_ENTITY = 422;

  /**
   * Fixed at construction; a trip that is both deleted and updated lands only in this list.
   */
  private final List<SiaTrip> deletedTrips;

  private final List<SiaTrip> updatedTrips;

  private final TripApi tripApi;

  private AndroidTripStoreOperations androidTripStoreOperations;

  private LoginManager loginManager;

  /**
   * Written by cancel() on another thread and read by run(); volatile makes the write visible
   * without locking.
   */
  private volatile boolean canceled;

  public SyncTripsTask(
      List<SiaTrip> trips,
      TripApi tripApi,
      AndroidTripStoreOperations androidTripStoreOperations,
      LoginManager loginManager) {
    this.deletedTrips = getDeletedTrips(trips);
    this.updatedTrips = getUpdatedTrips(trips);
    this.tripApi = tripApi;
    this.androidTripStoreOperations = androidTripStoreOperations;
    this.loginManager = loginManager;
  }

  public void cancel() {
    canceled = true;
  }

  @Override public void run() {
    try {
      checkIfCanceled();

      // A guest session is created only when there is neither a logged-in user nor an existing
      // guest.
      if (!loginManager.isLoggedIn() && !loginManager.isGuestUserCreated()) {
        loginManager.authGuest();
      }

      checkIfCanceled();
      syncDeletedTrips();

      checkIfCanceled();
      syncUpdatedTrips();

      checkIfCanceled();

      List<Trip> storedTrips = androidTripStoreOperations.getTripsForUser();
      List<SiaTrip> trips = new ArrayList<>();
      for (Trip storedTrip : storedTrips) {
        trips.add(SiaTrip.fromTrip(storedTrip));
      }
      checkIfCanceled();
      // Posted only after both remote steps; the trips are rebuilt from the local store, not taken
      // from the list given to the constructor.
      EventBus.getDefault().post(new TripsListRetrievedEvent(trips));

    } catch (IdentityHttpServerException httpServerError) {
      // Server identity errors are posted as an AuthenticationResult, so subscribers can handle
      // them like a failed login.
      EventBus.getDefault().post(createIdentityErrorResult(httpServerError));
    } catch (TripStoreClientException e) {
      EventBus.getDefault().post(createGenericTripErrorResponse(e));
    } catch (InterruptedException ex) {
      Log.w(LOG_TAG, "Trip synchronization was interrupted", ex);
    } catch (Exception ex) {
      EventBus.getDefault().post(createGenericTripErrorResponse());
    } finally {
      if (!canceled) {
        EventBus.getDefault().post(new SyncFinishedEvent());
      }
    }
  }

  private void syncDeletedTrips() {
    List<String> providedIds = getProvidedIds(deletedTrips);

    if (!providedIds.isEmpty()) {
      Response response = tripApi.deleteTrip(providedIds);
      // Only status 200 counts as success; any other status posts nothing and the pass goes on to
      // the updated trips.
      if (response.getStatus() == 200) {
        EventBus.getDefault().post(new DeletedTripsSyncedEvent(deletedTrips));
      }
    }
  }

  private void syncUpdatedTrips() {
    List<String> providedIds = getProvidedIds(updatedTrips);

    if (!providedIds.isEmpty()) {
      Response response = tripApi.markAsRead(providedIds);
      if (response.getStatus() == 200) {
        for (SiaTrip updatedTrip : updatedTrips) {
          // Clears the flag on the same SiaTrip objects the caller passed in, so the caller's list
          // shows the read state too.
          updatedTrip.setUpdated(false);
        }
        EventBus.getDefault().post(new UpdatedTripsSyncedEvent(updatedTrips));
      }
    }
  }

  private List<SiaTrip> getDeletedTrips(List<SiaTrip> trips) {
    List<SiaTrip> deletedTrips = new ArrayList<>();
    for (SiaTrip trip : trips) {
      if (trip.isDeleted()) {
        deletedTrips.add(trip);
      }
    }

    return deletedTrips;
  }

  private List<SiaTrip> getUpdatedTrips(List<SiaTrip> trips) {
    List<SiaTrip> updatedTrips = new ArrayList<>();

    for (SiaTrip trip : trips) {
      if (!trip.isDeleted() && trip.isUpdated()) {
        updatedTrips.add(trip);
      }
    }

    return updatedTrips;
  }

  private List<String> getProvidedIds(List<SiaTrip> trips) {
    List<String> providedIds = new ArrayList<>();
    for (SiaTrip trip : trips) {
      providedIds.add(trip.getProvidedId());
    }
    return providedIds;
  }

  /**
   * Throwing lets run skip all remaining stages through its single InterruptedException handler.
   */
  private void checkIfCanceled() throws InterruptedException {
    if (canceled) {
      throw new InterruptedException(getClass().getSimpleName() + " was canceled");
    }
  }

  private static AuthenticationResult createIdentityErrorResult(IdentityHttpServerException httpServerError) {
    IdentityAuthErrorResponse error = httpServerError.getError();
    // Copies the server's error when it carries an error code. Otherwise it builds SERVER_ERROR
    // with message code generic.error and the exception's message.
    return (error != null && error.getErrorCode() != null)
        ? createAuthenticationErrorResult(error)
        : createGenericErrorResult(httpServerError);
  }

  private static AuthenticationResult createGenericErrorResult(Exception error) {
    IdentityAuthErrorResponse errorResponse =
        new IdentityAuthErrorResponse(IdentityAuthErrorCode.SERVER_ERROR, "generic.error", error.getMessage(), null);
    return buildAuthenticationResult(errorResponse);
  }

  private static AuthenticationResult createAuthenticationErrorResult(IdentityAuthErrorResponse error) {
    IdentityAuthErrorResponse errorResponse =
        new IdentityAuthErrorResponse(error.getErrorCode(), error.getMessageCode(), error.getDefaultMessage(),
            error.getValidationErrors());
    return buildAuthenticationResult(errorResponse);
  }

  private static AuthenticationResult buildAuthenticationResult(IdentityAuthErrorResponse response) {
    // Every identity error is wrapped with status 422, whatever status the server actually
    // returned.
    HttpIdentityAuthErrorResponse errorResponse = new HttpIdentityAuthErrorResponse(HTTP_UNPROCESSABLE_ENTITY, response);
    return new AuthenticationResult(errorResponse);
  }

  private ClientErrorResponse createGenericTripErrorResponse(TripStoreClientException exception) {
    ClientErrorResponse errorResponse = exception.getErrorResponse();

    // A client exception with no parsed error body falls back to the generic -1 response.
    if (errorResponse == null) {
      errorResponse = createGenericTripErrorResponse();
    }

    return errorResponse;
  }

  private ClientErrorResponse createGenericTripErrorResponse() {
    return new ClientErrorResponse(-1, null);
  }

  /**
   * Base for the trip-list events; subscribers read the list through getTrips, and the private
   * constructors mean only this task creates them.
   */
  private static abstract class TripEvent {
    List<SiaTrip> trips;

    private TripEvent(List<SiaTrip> trips) {
      this.trips = trips;
    }

    public List<SiaTrip> getTrips() {
      return trips;
    }
  }

  public final static class TripsListRetrievedEvent extends TripEvent {

    private TripsListRetrievedEvent(List<SiaTrip> trips) {
      super(trips);
    }
  }

  public final static class UpdatedTripsSyncedEvent extends TripEvent {
    private UpdatedTripsSyncedEvent(List<SiaTrip> trips) {
      super(trips);
    }
  }

  public final static class DeletedTripsSyncedEvent extends TripEvent {
    private DeletedTripsSyncedEvent(List<SiaTrip> trips) {
      super(trips);
    }
  }

  public static class SyncFinishedEvent {
  }
}
