package com.ixrerex.android.silkair.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.profile.Profile;
import com.ixrerex.android.silkair.login.profile.ProfileManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.utils.IOUtils;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.HttpIdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.UserType;
import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.impl.DefaultIdentityAuthClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * App-wide owner of login state: member login, the guest user, token refresh and profile fetch.
 * Outcomes are posted on the default EventBus.
 */
@Singleton
public class LoginManager {

	/**
	 * Status code given to error results built locally, so they look like a failed HTTP response.
	 */
	private static final int HTTP_UNPROCESSABLE_ENTITY = 422;
	private final ProfileManager profileManager;
	private final ExecutorService executorService;

	private final SharedPrefsAuthenticationProvider authenticationProvider;
	private final CredentialsProvider credentialsProvider;
	private final DefaultIdentityAuthClient identityAuthClient;

	private final String guestPassword;
	private final Context context;
	private static final String LAST_LOGGED_KF_NUMBER_KEY = "last_logged_kf_number";
	private static final String GUEST_USER_NAME_KEY = "guest_username";
	private static final String GUEST_UUID_KEY = "guest_uuid";
	private static final String PREFERENCES_NAME = LoginManager.class.getSimpleName();
	private final SharedPreferences prefs;
	/**
	 * Set while a profile request is in flight. Both callbacks clear it, so a failed request does
	 * not block later updates.
	 */
	private boolean updatingProfile;

	private static AuthenticationResult createIdentityErrorResult(IdentityHttpServerException ex) {
		IdentityAuthErrorResponse error = ex.getError();
		// If the server body has no error code, the result falls back to a generic server error.
		if (error == null || error.getErrorCode() == null) {
			return createGenericErrorResult(ex);
		}
		return createAuthenticationErrorResult(error);
	}

	private static AuthenticationResult createGenericErrorResult(Exception ex) {
		// Any exception becomes SERVER_ERROR with message code "generic.error" and the exception's
		// own message, with no validation errors.
		IdentityAuthErrorResponse response = new IdentityAuthErrorResponse(IdentityAuthErrorCode.SERVER_ERROR, "generic.error", ex.getMessage(), null);
		return buildAuthenticationResult(response);
	}

	private static AuthenticationResult buildAuthenticationResult(IdentityAuthErrorResponse response) {
		HttpIdentityAuthErrorResponse errorResponse = new HttpIdentityAuthErrorResponse(HTTP_UNPROCESSABLE_ENTITY, response);
		return new AuthenticationResult(errorResponse);
	}

	private static AuthenticationResult createAuthenticationErrorResult(IdentityAuthErrorResponse error) {
		IdentityAuthErrorResponse response = new IdentityAuthErrorResponse(error.getErrorCode(), error.getMessageCode(),
				error.getDefaultMessage(), error.getValidationErrors());
		return buildAuthenticationResult(response);
	}

	public static class UserLoggedOutEvent {
	}

	public static class UserLoggedInEvent {
	}

	public static class UserProfileUpdatedEvent {

	}

	public static class UserProfileUpdateFailedEvent {

	}

	public static class GuestUserCreatedEvent {
	}

	@Inject
	LoginManager(Context context, ProfileManager profileManager, ExecutorService executorService,
			SharedPrefsAuthenticationProvider authenticationProvider, CredentialsProvider credentialsProvider,
			AndroidIdentityAuthWrapper identityAuthClient) {
		this.context = context;
		this.profileManager = profileManager;
		this.executorService = executorService;
		this.authenticationProvider = authenticationProvider;
		this.credentialsProvider = credentialsProvider;
		this.identityAuthClient = identityAuthClient;
		// All guest users share one password from resources; only the random username differs.
		guestPassword = context.getString(R.string.guest_user_password);
		prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private void guestLogin() {
		// Without a network nothing is scheduled, and the guest stays logged out until the next
		// call.
		if (IOUtils.isNetworkAvailable(context)) {
			executorService.execute(new GuestLoginTask());
		}
	}

	public boolean isGuestUserCreated() {
		// A guest counts as created only after the server returned a UUID and it was stored.
		return getGuestUserUUID() != null;
	}

	private String getGuestUserName() {
		return prefs.getString(GUEST_USER_NAME_KEY, null);
	}

	public String getGuestUserUUID() {
		return prefs.getString(GUEST_UUID_KEY, null);
	}

	public String getUserUUID() {
		// isLoggedIn is false for the guest, so the guest UUID is returned then. It is null if no
		// guest was ever created.
		return isLoggedIn() ? authenticationProvider.provideAuthentication().getUserUuid() : getGuestUserUUID();
	}

	public Authentication getLoggedUserAuthentication() {
		return isLoggedIn() ? authenticationProvider.provideAuthentication() : null;
	}

	public Credentials getCredentials() {
		return credentialsProvider.provideCredentials();
	}

	public String getAuthToken() {
		// if authentication is not valid token could be null
		Authentication auth = authenticationProvider.provideAuthentication();
		if (auth.isAuthenticationTokenStillValid()) {
			return auth.getToken();
		} else {
			return null;
		}
	}

	public AuthenticationProvider getAuthProvider() {
		return authenticationProvider;
	}

	public DefaultIdentityAuthClient getIdentityAuthClient() {
		return identityAuthClient;
	}

	/**
	 * Creates the guest on first use. Guest sessions never set rememberMe, so they are renewed by
	 * logging in again. If creation failed, login runs with a null username.
	 */
	public AuthenticationResult authGuest() throws IOException {
		ensureGuestUserOnServer();
		authenticationProvider.setRememberMe(false);
		return identityAuthClient.login(getGuestUserName(), guestPassword);
	}

	/**
	 * Runs on the executor. The outcome arrives later as a sticky AuthenticationResult on
	 * EventBus.
	 */
	public void login(String kfNumber, String pin, boolean rememberMe) {
		TripManager tripManager = SilkairApplication.appComponent(context).tripManager();
		executorService.execute(new LoginTask(rememberMe, kfNumber, pin, tripManager));
    }

    /**
     * Return the KF Number of the latest successfully logged KF user.
     * 
     * This method is safe to call in the main thread
     * @return the KF number or null if there was no logged user
     */
    public String getLastSuccessfullyLoggedKfNumber() {
        return prefs.getString(LAST_LOGGED_KF_NUMBER_KEY, null);
    }

	public Profile getUserProfile() {
		return isLoggedIn() ? profileManager.getProfileFromStorage() : null;
	}
	
	public void updateUserProfile() {
		if (isLoggedIn()) {
			if (!updatingProfile) { //avoid multiple request profile calls if this is already running
				updatingProfile = true;
				profileManager.retrieveProfile(new Callback<Profile>() {
					@Override
					public void success(Profile profile, Response response) {
						updatingProfile = false;
						EventBus.getDefault().post(new UserProfileUpdatedEvent());
					}

					@Override
					public void failure(RetrofitError error) {
						updatingProfile = false;
						EventBus.getDefault().post(new UserProfileUpdateFailedEvent());
					}
				});
			}
		}
	}
	
	public boolean isUpdatingProfile() {
		return updatingProfile;
	}
	
	/**
	 * Acts only for a remembered member whose session has a refresh token; otherwise it returns
	 * null. Exceptions are turned into error results, so it never throws.
	 */
	private synchronized AuthenticationResult refreshAuthIfAllowed() {
		AuthenticationResult refreshResult = null;
		if (!isGuestUser() && isRemembered()) {
			try {
				refreshResult = new AuthenticationResult(identityAuthClient.retrieveCurrentAuthentication());
			} catch (IdentityHttpServerException ex) {
				refreshResult = createIdentityErrorResult(ex);
			} catch (Exception ex) {
				refreshResult = createGenericErrorResult(ex);
			}
		}
		return refreshResult;
	}
	
	public synchronized AuthenticationResult forceRefreshAuthIfAllowed() {
		AuthenticationResult refreshResult = null;
		// Guests log in again with the shared password. Remembered members first have their token
		// expired, then go through retrieval. Returns null when neither case applies.
		if (isGuestUser()) {
			try {
				refreshResult = authGuest();
			} catch (Exception ex) {
				refreshResult = createGenericErrorResult(ex);
			}
		} else if (isRemembered()) {
			invalidateToken();
			refreshResult = refreshAuthIfAllowed();
		}
		return refreshResult;
	}
	
	public boolean canRefreshToken() {
		return isGuestUser() || isRemembered();
	}
	
	private void invalidateToken() {
		Authentication currentAuth = authenticationProvider.provideAuthentication();
		if (currentAuth != null) {
			// Marks the token as expired now rather than deleting the stored authentication, so
			// the refresh token is kept.
			currentAuth.setExpiresAt(DateTime.now());
			identityAuthClient.getAuthenticationProvider().saveAuthentication(currentAuth);
		}
	}
	
	public void logout() {
		Log.d(getClass().getName(), "Performing log out");
		// Member state is cleared before guest login starts. UserLoggedOutEvent is posted right
		// away, before the guest login finishes.
		identityAuthClient.logout();
		credentialsProvider.clearCredentials();
		profileManager.removeProfileFromStorage();
		guestLogin();
		EventBus.getDefault().post(new UserLoggedOutEvent());
	}

	public boolean isLoggedIn() {
		Authentication authentication = authenticationProvider.provideAuthentication();
		String token = authentication.getToken();
        // The guest also holds a token, so the guest check is needed to tell the guest apart from
        // a member.
        return !TextUtils.isEmpty(token) && !isGuestUser();
    }

    private boolean isRemembered() {
        // The cast requires the client's authentication provider to be a
        // SharedPrefsAuthenticationProvider.
        SharedPrefsAuthenticationProvider prefsAuthProvider = (SharedPrefsAuthenticationProvider) identityAuthClient.getAuthenticationProvider();
        return prefsAuthProvider.isRememberMe() && prefsAuthProvider.provideAuthentication().hasRefreshToken();
	}

	public boolean isGuestUser() {
		// The credentials are saved just after the token, so a login in progress may have none yet.
		final Credentials credentials = credentialsProvider.provideCredentials();
		final String userName = credentials != null ? credentials.getUsername() : null;
		// While no guest name is stored, no user counts as the guest.
		return userName != null && userName.equals(getGuestUserName());
	}

	private void setUpUserInbox() {
		SilkairApplication.appComponent(context).engageManager().setUpUserInbox(getUserUUID());
	}

	/**
	 * Synchronized on this manager, so two threads cannot create two guests. The name and UUID are
	 * saved together only after the server succeeds. On failure nothing is stored, and the next
	 * call tries again.
	 */
	private synchronized void ensureGuestUserOnServer() {
		if (!isGuestUserCreated()) {
			Log.d(getClass().getName(), "First time run: creating guest user");
			final String username = UUID.randomUUID().toString();
			if (!TextUtils.isEmpty(username)) {
				try {
					CreateUserResult result = identityAuthClient.createGuestUser(createGuestUser(username));
					prefs.edit().putString(GUEST_USER_NAME_KEY, username).putString(GUEST_UUID_KEY, result.getUuid()).apply();
					EventBus.getDefault().post(new GuestUserCreatedEvent());
				} catch (IdentityClientException e) {
                    // client errors are ignored
                } catch (Exception e) {
                    Crashlytics.logException(e);
				}
			}
		}
	}

	private User createGuestUser(String username) {
		User user = new User();
		user.setUsername(username);
		user.setPassword(guestPassword);
		user.setType(UserType.GUEST);
		user.setActive(true);
		return user;
	}

	private class GuestLoginTask implements Runnable {
		@Override
		public void run() {
			try {
				Log.d(getClass().getName(), "Log in guest user");
				// Locks the task object itself, not the LoginManager.
				synchronized (this) {
					authGuest();
					setUpUserInbox();
				}
			} catch (Exception e) {
				Log.w(getClass().getName(), "Can not log in guest user", e);
				Crashlytics.logException(e);
			}
		}
	}

	private final class LoginTask implements Runnable {
		private final boolean rememberMe;
		private final String kfNumber;
		private final String pin;
		private final TripManager tripManager;

		private LoginTask(boolean rememberMe, String kfNumber, String pin, TripManager tripManager) {
			this.rememberMe = rememberMe;
			this.kfNumber = kfNumber;
			this.pin = pin;
			this.tripManager = tripManager;
		}

		@Override
		public void run() {
			AuthenticationResult result;
			// Locks the task object itself, not the LoginManager.
			synchronized (this) {
				try {
					authenticationProvider.setRememberMe(rememberMe);
					result = identityAuthClient.login(kfNumber, pin);
					if (result.succeed()) {
						Profile retrieveProfileResult = profileManager.retrieveProfile();
						if (retrieveProfileResult != null) {
							setUpUserInbox();
							prefs.edit().putString(LAST_LOGGED_KF_NUMBER_KEY, kfNumber).apply();
							try {
								// A failed trip owner update is only logged and does not fail the
								// login.
								tripManager.updateOwner();
							} catch (Exception e) {
								Crashlytics.logException(e);
							}
						} else {
							// A login that succeeds but returns no profile is turned into an error
							// result, which leads to logout below.
							result = buildAuthenticationResult(new IdentityAuthErrorResponse());
						}
					}
				} catch (IdentityHttpServerException ex) {
					result = createIdentityErrorResult(ex);
				} catch (Exception e) {
					result = createGenericErrorResult(e);
				}
				// Any failure logs out. That clears credentials and starts a guest login again.
				if (!result.succeed()) {
					logout();
				} else {
					EventBus.getDefault().post(new LoginManager.UserLoggedInEvent());
				}
			}
			// Sticky, so a screen that subscribes after the task finishes still receives the
			// result.
			EventBus.getDefault().postSticky(result);
		}
	}
}
