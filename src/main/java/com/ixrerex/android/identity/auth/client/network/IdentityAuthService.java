/*
 * Declares the REST endpoints of the identity service as a Retrofit interface whose proxy is built
 * by AndroidIdentityAuthOperations. The paths are relative, so Retrofit resolves them against the
 * factory's base URL. Each method returns an unexecuted Call, and the caller decides how to run it
 * and how to map its errors. Token-protected endpoints take the full Authorization header value as
 * their first argument.
 */
package com.ixrerex.android.identity.auth.client.network;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.Authorization;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByRefreshTokenRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByUsernameAndPasswordRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthorizationRequestBody;
import com.ixrerex.identity.auth.client.impl.json.ResetPasswordRequestBody;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IdentityAuthService {

	/**
	 * Login by password and login by refresh token both post to this path and differ only in their
	 * request body.
	 */
	public static final String AUTHENTICATION_URL = "authentication";
	public static final String VERIFY_USER_ACCOUNT = "registration/user/{userUuid}/verification/{verificationCode}";
	public static final String AUTHORIZATION_URL = "authorization";
	public static final String USERS_URL = "users";
	public static final String USER_BY_UUID_URL = USERS_URL + "/{userUuid}";
	/**
	 * Both lookups use the bare users path and differ only in the query parameter each one adds.
	 */
	public static final String USER_BY_USERNAME_URL = USERS_URL;
	public static final String USER_BY_EMAIL_URI = USERS_URL;
	public static final String USERS_INFO_URL = USERS_URL + "/{userUuid}/info";
	@Deprecated
	public static final String FORGOT_PASSWORD = "forgot-password/{username}";
	public static final String RESET_PASSWORD = "resetPassword";
	/**
	 * Header name used by every method that takes an authorization argument.
	 */
	public static final String AUTHORIZATION_HEADER = "Authorization";

	@POST(AUTHENTICATION_URL)
	Call<Authentication> authenticate(@Body AuthenticationByUsernameAndPasswordRequestBody body);

	@POST(AUTHENTICATION_URL)
	Call<Authentication> authenticate(@Body AuthenticationByRefreshTokenRequestBody body);

	@POST(AUTHORIZATION_URL)
	Call<Authorization> authorize(@Body AuthorizationRequestBody body);

	@GET(USER_BY_UUID_URL)
	Call<User> getUserByUuid(@Header(AUTHORIZATION_HEADER) String authorization,
			@Path("userUuid") String userUuid);

	/**
	 * Returns an array, because a query lookup can match zero or more users.
	 */
	@GET(USER_BY_USERNAME_URL)
	Call<User[]> getUserByName(@Header(AUTHORIZATION_HEADER) String authorization,
			@Query("username") String username);

	@GET(USER_BY_EMAIL_URI)
	Call<User[]> getUserByEmail(@Header(AUTHORIZATION_HEADER) String authorization,
			@Query("email") String email);

	@PUT(USERS_INFO_URL)
	Call<User> updateUserInfo(@Header(AUTHORIZATION_HEADER) String authorization,
			@Body Map<String, String> user, @Path("userUuid") String userUuid);

	@POST(USERS_URL)
	Call<CreateUserResult> createUser(@Header(AUTHORIZATION_HEADER) String authorization,
			@Body User user);

	/**
	 * Takes no authorization header and returns the raw body, which the caller reads as a status
	 * string.
	 */
	@GET(VERIFY_USER_ACCOUNT)
	Call<ResponseBody> verifyUserAccount(
			@Path("userUuid") String userUuid,
			@Path("verificationCode") String verificationCode);

	/**
	 * The username is placed in the path, not in a request body.
	 */
	@POST(FORGOT_PASSWORD)
	Call<Void> forgotPassword(@Path("username") String username);

	@POST(RESET_PASSWORD)
	Call<Void> resetPassword(@Body ResetPasswordRequestBody body);
	
}
