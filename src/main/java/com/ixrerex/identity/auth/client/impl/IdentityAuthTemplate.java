/*
 * Calls a remote identity service over HTTP through a Spring RestTemplate. It covers
 * authentication by username and password or by refresh token, checking a token against a scope,
 * user lookup, creation and info update, account verification and password reset. Each constructor
 * builds the RestTemplate once through IdentityAuthRestTemplateFactory, giving it the base URL,
 * and every method then sends a request to one of the relative paths held in the constants.
 * Authentication and authorization return a client error inside their result object, lookup by
 * UUID returns null on not-found or forbidden, and the other methods let exceptions from the call
 * reach the caller. User operations carry a Bearer header built by authorizationHeader.
 */
package com.ixrerex.identity.auth.client.impl;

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
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpForbiddenException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpNotFoundException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByRefreshTokenRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthenticationByUsernameAndPasswordRequestBody;
import com.ixrerex.identity.auth.client.impl.json.AuthorizationRequestBody;
import com.ixrerex.identity.auth.client.impl.json.ResetPasswordRequestBody;
import com.ixrerex.identity.auth.client.impl.json.UserList;

import java.util.ArrayList;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

public class IdentityAuthTemplate implements IdentityAuthOperations {

    private static final String AUTHENTICATION_URL = "/authentication";
    private static final String AUTHORIZATION_URL = "/authorization";
    private static final String USERS_URL = "/users";
    /**
     * Placeholders such as {userUuid} are filled by RestTemplate's URI template expansion from the
     * trailing arguments of exchange or getForObject, in the order they appear in the path.
     */
    private static final String USER_BY_UUID_URL = "/users/{userUuid}";
    private static final String USERS_INFO_URL = "/users/{userUuid}/info";
    /**
     * The username travels as a query parameter through a template variable, and the service
     * answers with a list of users, not a single one.
     */
    private static final String USER_BY_USERNAME_URL = "/users?username={username}";
    private static final String USER_BY_EMAIL_URI = "/users?email={email}";
    /**
     * Two variables are filled in order: the user UUID first, then the verification code.
     */
    private static final String VERIFY_USER_ACCOUNT =
            "/registration/user/{userUuid}/verification/{verificationCode}";
    /**
     * Used only by the deprecated forgotPassword.
     */
    @Deprecated
    private static final String FORGOT_PASSWORD = "/forgot-password/{username}";
    private static final String RESET_PASSWORD = "/resetPassword";

    /**
     * Assigned only in the constructors. getRestTemplate hands out this same instance, so any
     * change made to it through that getter affects every later call of this template.
     */
    private RestTemplate restTemplate;

    /**
     * hasText rejects null, empty and whitespace-only base URLs before any factory is built. The
     * tenant id is passed on to the factory without a check here.
     */
    public IdentityAuthTemplate(String baseUrl, String tenantId) {
        if (!StringUtils.hasText(baseUrl)) {
            throw new IllegalArgumentException("Base URL cannot be empty");
        }

        IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory =
                new IdentityAuthRestTemplateFactory(baseUrl, tenantId);
        this.restTemplate = identityAuthRestTemplateFactory.createRestTemplate();
    }

    /**
     * Same base URL check as the tenant constructor, but the factory is built without a tenant id.
     */
    public IdentityAuthTemplate(String baseUrl) {
        if (!StringUtils.hasText(baseUrl)) {
            throw new IllegalArgumentException("Base URL cannot be empty");
        }

        IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory =
                new IdentityAuthRestTemplateFactory(baseUrl);
        this.restTemplate = identityAuthRestTemplateFactory.createRestTemplate();
    }

    /**
     * Takes a ready factory, so the base URL and tenant are whatever that factory was built with.
     * Only a null factory is rejected here.
     */
    public IdentityAuthTemplate(IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory) {
        if (identityAuthRestTemplateFactory == null) {
            throw new IllegalArgumentException("RestTemplateFactory cannot be null");
        }

        this.restTemplate = identityAuthRestTemplateFactory.createRestTemplate();
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Both authentication entry points differ only in the request body they build. The POST and
     * the error handling are shared in authenticateWithParameters.
     */
    @Override
    public AuthenticationResult authenticateWithUsernameAndPassword(String username, String password, boolean allowRefresh) {
        return authenticateWithParameters(
                new AuthenticationByUsernameAndPasswordRequestBody(
                        username, password, allowRefresh));
    }

    @Override
    public AuthenticationResult authenticateWithRefreshToken(String refreshToken) {
        return authenticateWithParameters(new AuthenticationByRefreshTokenRequestBody(refreshToken));
    }

    /**
     * Posts the given body to the authentication path and wraps the returned Authentication in a
     * result. An IdentityHttpClientException is turned into a result holding its status code and
     * error, so callers inspect the result instead of catching. Any other exception still
     * propagates.
     */
    private AuthenticationResult authenticateWithParameters(Object requestBody) {
        AuthenticationResult result;
        try {
            Authentication authentication = restTemplate.postForObject(
                    AUTHENTICATION_URL,
                    requestBody,
                    Authentication.class);

            result = new AuthenticationResult(authentication);
        } catch (IdentityHttpClientException httpClientException) {
            result = new AuthenticationResult(
                    new HttpIdentityAuthErrorResponse(
                            httpClientException.getStatusCode(), httpClientException.getError()));

        }

        return result;
    }

    /**
     * Works like authenticateWithParameters. The token and scope go in the request body, not in an
     * Authorization header, and client errors come back inside the AuthorizationResult.
     */
    @Override
    public AuthorizationResult authorize(String token, String scope) {
        AuthorizationResult result;
        try {
            AuthorizationRequestBody requestBody = new AuthorizationRequestBody(scope, token);
            Authorization authorization =
                    restTemplate.postForObject(AUTHORIZATION_URL, requestBody, Authorization.class);
            result = new AuthorizationResult(authorization);
        } catch (IdentityHttpClientException httpClientException) {
            result = new AuthorizationResult(
                    new HttpIdentityAuthErrorResponse(
                            httpClientException.getStatusCode(), httpClientException.getError()));
        }

        return result;
    }

    /**
     * Sends the token as a Bearer header. A not-found or forbidden answer yields null, so a
     * missing user and a user the token may not see look the same to the caller. Other exceptions
     * propagate.
     */
    @Override
    public User getUserByUuid(String userUuid, String token) {
        User user;
        try {
            HttpHeaders headers = authorizationHeader(token);
            ResponseEntity<User> response =
                    restTemplate.exchange(
                            USER_BY_UUID_URL,
                            HttpMethod.GET,
                            new HttpEntity<User>(headers),
                            User.class,
                            userUuid);

            user = response.getBody();
        } catch (IdentityHttpNotFoundException | IdentityHttpForbiddenException e) {
            user = null;
        }

        return user;
    }

    @Override
    public User findByUsername(String username, String token) {
        User user;
        // A null, empty or blank username returns null without sending any request.
        if (!StringUtils.hasText(username)) {
            user = null;
        } else {
            HttpHeaders headers = authorizationHeader(token);
            HttpEntity<User> request = new HttpEntity<>(headers);
            ResponseEntity<UserList> response = restTemplate.exchange(
                    USER_BY_USERNAME_URL,
                    HttpMethod.GET,
                    request,
                    UserList.class,
                    username);
            UserList userList = response.getBody();
            // Together the two tests mean size equals 1. No match gives null, and two or more
            // matches also give null instead of picking one: a list of size 2 fails the <= 1 test.
            user = !userList.isEmpty() && userList.size() <= 1 ? userList.get(0) : null;
        }

        return user;
    }

    /**
     * Mirrors findByUsername but uses the email query. A blank email returns null without a
     * request, and only a single match is returned.
     */
    @Override
    public User findByEmail(String email, String token) {
        User user;
        if (!StringUtils.hasText(email)) {
            user = null;
        } else {
            HttpHeaders headers = authorizationHeader(token);
            HttpEntity<User> request = new HttpEntity<>(headers);
            ResponseEntity<UserList> response = restTemplate.exchange(
                    USER_BY_EMAIL_URI,
                    HttpMethod.GET,
                    request,
                    UserList.class,
                    email);
            UserList userList = response.getBody();
            user = !userList.isEmpty() && userList.size() <= 1 ? userList.get(0) : null;
        }

        return user;
    }

    /**
     * Sends the map as the body of a PUT to the user's info path and returns the user that the
     * service answers with. Unlike getUserByUuid, errors are not turned into null.
     */
    @Override
    public User updateUserInfo(String userUuid, Map<String, String> userInfo, String token) {
        HttpHeaders headers = authorizationHeader(token);
        HttpEntity<Map<String, String>> request = new HttpEntity<>(userInfo, headers);
        ResponseEntity<User> response = restTemplate.exchange(USERS_INFO_URL,
                HttpMethod.PUT,
                request,
                User.class,
                userUuid);
        return response.getBody();
    }

    /**
     * The user is the body and the token goes in the header. The service's answer is read as a
     * CreateUserResult, and HTTP errors propagate.
     */
    @Override
    public CreateUserResult createUser(User user, String token) {
        HttpHeaders headers = authorizationHeader(token);
        HttpEntity<User> request = new HttpEntity<>(user, headers);

        return restTemplate.postForObject(USERS_URL, request, CreateUserResult.class);
    }

    @Override
    public VerificationResult verifyUserAccount(String userUuid, String verificationCode) {
        // Sent without an Authorization header. The service answers with a plain string that is
        // mapped below.
        String verificationResult = restTemplate
                .getForObject(VERIFY_USER_ACCOUNT, String.class, userUuid, verificationCode);

        VerificationResult result;
        // Matching is exact and case-sensitive. Because equals is called on the literal, a null
        // body falls through to the final branch instead of failing here.
        if ("VERIFICATION-EMAIL-SUCCESS".equals(verificationResult)) {
            result = VerificationResult.verified();
        } else if ("ALREADY-VERIFIED".equals(verificationResult)) {
            result = VerificationResult.alreadyVerified();
        } else if ("VERIFICATION-ERROR".equals(verificationResult)) {
            result = VerificationResult.error();
        } else {
            // Any other reply is reported as a server exception with status 500 and
            // USER_VALIDATION_ERROR, so callers see it as a failure and not as a
            // VerificationResult.
            IdentityAuthErrorResponse error = new IdentityAuthErrorResponse(
                    IdentityAuthErrorCode.USER_VALIDATION_ERROR,
                    "user.validation.error",
                    "Validation response not reconized",
                    new ArrayList<>()
            );
            throw new IdentityHttpServerException(HttpStatus.INTERNAL_SERVER_ERROR.value(), error);
        }

        return result;
    }

    @Override
    @Deprecated
    public void forgotPassword(String username) {
        // POSTs an entity with no body and no headers; the username is carried only in the path.
        // The Void response type means nothing is read back.
        restTemplate.exchange(
                FORGOT_PASSWORD,
                HttpMethod.POST,
                new HttpEntity<Object>(null),
                Void.class,
                username
        );
    }

    @Override
    public void resetPassword(String username, String newPassword, String passwordResetCode) {
        // Username, new password and reset code all travel in the body. No Authorization header is
        // added, and errors propagate to the caller.
        ResetPasswordRequestBody requestBody =
                new ResetPasswordRequestBody(username, newPassword, passwordResetCode);
        HttpEntity<ResetPasswordRequestBody> mapHttpEntity = new HttpEntity<>(requestBody);
        restTemplate.exchange(
                RESET_PASSWORD,
                HttpMethod.POST,
                mapHttpEntity,
                Void.class
        );
    }

    /**
     * A null token yields headers without an Authorization entry, so the request goes out
     * unauthenticated. Otherwise a token such as abc123 becomes the value Bearer abc123.
     */
    private HttpHeaders authorizationHeader(String token) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.add("Authorization", "Bearer " + token);
        }

        return headers;
    }
}
