/*
 * Implements the identity-auth operations contract by turning each call into a Retrofit request
 * against IdentityAuthService. The constructor takes one Retrofit instance from an
 * IasRetrofitFactory and uses it to build both the service proxy and the AndroidResponseHandler.
 * Each method builds a Call and passes it to returnOrError, whose return value becomes the result.
 * Error statuses arrive as typed HTTP exceptions: some methods turn chosen ones into an error
 * result or a null user, and the rest propagate. Token-protected calls pass the caller's token
 * through bearerToken into the Authorization header.
 */
package com.ixrerex.android.identity.auth.client.network;

import com.ixrerex.android.identity.auth.client.exception.AndroidResponseHandler;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.Authorization;
import com.ixrerex.identity.auth.client.AuthorizationResult;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.HttpIdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.IdentityAuthOperations;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.VerificationResult;
import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpForbiddenException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpNotFoundException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpStatusCodeException;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByRefreshTokenRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByUsernameAndPasswordRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthorizationRequestBody;
import com.ixrerex.identity.auth.client.impl.json.ResetPasswordRequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AndroidIdentityAuthOperations implements IdentityAuthOperations {
	
	/**
	 * Retrofit-generated proxy for the REST endpoints, created once in the constructor.
	 */
	private final IdentityAuthService service;
	/**
	 * Built on the same Retrofit instance as the service, so error bodies are read with that
	 * instance's configuration.
	 */
	private final AndroidResponseHandler responseHandler;
	
	public AndroidIdentityAuthOperations(IasRetrofitFactory retrofitFactory) {
		final Retrofit retrofit = retrofitFactory.getRetrofit();
        service = retrofit.create(IdentityAuthService.class);
        responseHandler = new AndroidResponseHandler(retrofit);
    }

	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#authenticateWithUsernameAndPassword(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public AuthenticationResult authenticateWithUsernameAndPassword(final String username, final String password, final boolean allowRefresh) throws IdentityClientException {
		// Holds either the authentication returned by the server or an error response built from a
		// client-error status.
		AuthenticationResult result;
		
		try {
			final Call<Authentication> call = service.authenticate(new AuthenticationByUsernameAndPasswordRequestBody(username, password, allowRefresh));
			// On success the authentication body is wrapped; a client-error status instead throws
			// IdentityHttpClientException and lands in the catch below.
			result = new AuthenticationResult(responseHandler.returnOrError(call));
		
		} catch (IdentityHttpClientException httpClientException) {
			//Convert to contract object and return when the server answers with a client error status code.
			result = new AuthenticationResult(new HttpIdentityAuthErrorResponse(
					httpClientException.getStatusCode(),
					httpClientException.getError()));
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#authenticateWithRefreshToken(java.lang.String)
	 */
	@Override
	public AuthenticationResult authenticateWithRefreshToken( final String refreshToken ) throws IdentityClientException {
		// Same flow as the username and password login, but the request body carries only the
		// refresh token.
		AuthenticationResult result;
		
		try {
			final Call<Authentication> call = service.authenticate(new AuthenticationByRefreshTokenRequestBody(refreshToken));
			// Status-code exceptions become an error result below, while other
			// IdentityClientException types still propagate to the caller.
			result = new AuthenticationResult(responseHandler.returnOrError(call));
		
		} catch (IdentityHttpStatusCodeException httpClientException) {
			//Convert to contract object and return when the server answers with an error status code.
			result = new AuthenticationResult(new HttpIdentityAuthErrorResponse(
					httpClientException.getStatusCode(),
					httpClientException.getError()));
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#authorize(java.lang.String, java.lang.String)
	 */
	@Override
	public AuthorizationResult authorize( final String token, final String scope) throws IdentityClientException {
		
		// Holds either the authorization body or an error built from a client-error status.
		AuthorizationResult result;
		
		try {
			final Call<Authorization> call = service.authorize(new AuthorizationRequestBody(scope, token));
			result = new AuthorizationResult(responseHandler.returnOrError(call));
		} catch (IdentityHttpClientException httpClientException) {
			// A client-error status yields a result carrying the status code and the server's
			// error, not an exception.
			result = new AuthorizationResult(new HttpIdentityAuthErrorResponse(
						httpClientException.getStatusCode(),
						httpClientException.getError()));
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#getUserByUuid(java.lang.String, java.lang.String)
	 */
	@Override
	// Null result is returned in not-found and forbidden cases
	public User getUserByUuid(final String userUuid, final String token) throws IdentityClientException{
		// Stays null when the lookup throws not-found or forbidden, since the empty catch below
		// leaves it unassigned.
		User user = null;
		
		try {
			final Call<User> userCall = service.getUserByUuid(bearerToken(token), userUuid);
			user = responseHandler.returnOrError(userCall);
		} catch (IdentityHttpNotFoundException | IdentityHttpForbiddenException e) {
			// not found and forbidden return null user
		}
		
		return user;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#findByUsername(java.lang.String, java.lang.String)
	 */
	@Override
	public User findByUsername(String username, final String token) throws IdentityClientException {
		final User[] users = responseHandler.returnOrError(service.getUserByName(bearerToken(token), username));
		// Only a response with exactly one match yields a user; null, zero or two matches all
		// return null.
		return users != null && users.length == 1 ? users[0] : null;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#findByEmail(java.lang.String, java.lang.String)
	 */
	@Override
	public User findByEmail(final String email, final String token) throws IdentityClientException {
		final User[] users = responseHandler.returnOrError(service.getUserByEmail(bearerToken(token), email));
		// Same rule as findByUsername: the single match, or null.
		return users != null && users.length == 1 ? users[0] : null;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#updateUserInfo(java.lang.String, java.util.Map, java.lang.String)
	 */
	@Override
	public User updateUserInfo(final String userUuid, final Map<String, String> userInfo, final String token) throws IdentityClientException {
		// The map is sent as the JSON body of a PUT to the user's info path, and the server's
		// updated user is returned as is.
		final Call<User> userCall = service.updateUserInfo(bearerToken(token), userInfo, userUuid);
		return responseHandler.returnOrError(userCall);
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#createUser(com.ixrerex.identity.auth.client.User, java.lang.String)
	 */
	@Override
	public CreateUserResult createUser(final User user, final String token) throws IdentityClientException {
		final Call<CreateUserResult> resultCall = service.createUser(bearerToken(token), user);
		return responseHandler.returnOrError(resultCall);
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#verifyUserAccount(java.lang.String, java.lang.String)
	 */
	@Override
	public VerificationResult verifyUserAccount(final String userUuid, final String verificationCode) {
		// Remains null if reading the body fails, which sends control to the final else branch
		// below.
		String verificationResult = null;
		
		final Call<ResponseBody> verificationCall = service.verifyUserAccount(userUuid, verificationCode);
		try {
			// The body is read as plain text; an IOException while reading is only printed, not
			// rethrown.
			verificationResult = responseHandler.returnOrError(verificationCall).string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		final VerificationResult result;
		
		//The result is expected to be one of the below; anything else is reported as a server error.
		if ("VERIFICATION-EMAIL-SUCCESS".equals(verificationResult)) {
			result = VerificationResult.verified();
		} else if ("ALREADY-VERIFIED".equals(verificationResult)) {
			result = VerificationResult.alreadyVerified();
		} else if ("VERIFICATION-ERROR".equals(verificationResult)) {
			result = VerificationResult.error();
		} else {
			// Any other text, including null from a failed read, is reported as a server error
			// with status 500 and USER_VALIDATION_ERROR.
			final IdentityAuthErrorResponse error = new IdentityAuthErrorResponse(
							IdentityAuthErrorCode.USER_VALIDATION_ERROR,
							"user.validation.error",
							"Validation response not reconized",
							new ArrayList<>());
			throw new IdentityHttpServerException(500, error);
		}

		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#forgotPassword(java.lang.String)
	 */
	@Deprecated
	@Override
	public void forgotPassword(String username) throws IdentityClientException {
		// The Void response is discarded; only a thrown exception tells the caller something went
		// wrong.
		responseHandler.returnOrError(service.forgotPassword(username));
	}
	
	/* (non-Javadoc)
	 * @see com.ixrerex.identity.auth.client.IdentityAuthOperations#resetPassword(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void resetPassword(final String username, final String newPassword, final String passwordResetCode) throws IdentityClientException {
		final ResetPasswordRequestBody requestBody = new ResetPasswordRequestBody(username, newPassword, passwordResetCode);
		// The username, new password and reset code travel together in one JSON body.
		responseHandler.returnOrError(service.resetPassword(requestBody));
	}

	/**
	 * Adds the scheme prefix only when a token is present, so "abc" becomes "Bearer abc" while
	 * null or "" is passed through unchanged.
	 */
	private String bearerToken(final String token) {
        return token != null && token.length() > 0 ?
        		"Bearer " + token:
        		token;
    }
	
}
