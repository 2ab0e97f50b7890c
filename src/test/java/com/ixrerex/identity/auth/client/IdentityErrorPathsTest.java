/*
 * Checks how the identity clients report failures. A failed login comes back as an error result,
 * not an exception, and it clears the stored authentication. Lower-level operations turn each
 * error status into a specific IdentityHttpStatusCodeException subclass carrying the service's
 * error code. Both the Retrofit-based and the template-based paths are run for each case. For the
 * server error case, a local HttpServer answers every request with 503, because the Backend's
 * answers are not used there.
 */
package com.ixrerex.identity.auth.client;

import static com.ixrerex.identity.auth.client.IdentityClientJobsTest.ADMIN;
import static com.ixrerex.identity.auth.client.IdentityClientJobsTest.IDENTITY;
import static com.ixrerex.identity.auth.client.IdentityClientJobsTest.TENANT;
import static com.ixrerex.identity.auth.client.IdentityClientJobsTest.uniqueName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ixrerex.android.identity.auth.client.impl.AndroidIdentityAuthClient;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpBadRequestException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpClientException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpForbiddenException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpNotFoundException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpServerException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpStatusCodeException;
import com.ixrerex.identity.auth.client.exceptions.IdentityHttpUnauthorizedException;
import com.ixrerex.identity.auth.client.impl.DefaultIdentityAuthClient;
import com.ixrerex.identity.auth.client.impl.IdentityAuthTemplate;
import com.ixrerex.identity.auth.client.impl.MemoryAuthenticationProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Backend;

/**
 * The failures the identity clients branch on: a failed login is a result and logs out, and each
 * error status becomes its own exception type carrying the service's error code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityErrorPathsTest {

    /**
     * The info body sent by the update calls that are expected to fail.
     */
    private static final Map<String, String> INFO = Collections.singletonMap("city", "Singapore");

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void wrongPasswordOrUnknownUserFailsTheLoginAndLogsOut() {
        for (DefaultIdentityAuthClient client : new DefaultIdentityAuthClient[]{
                new AndroidIdentityAuthClient(IDENTITY, TENANT), new DefaultIdentityAuthClient(IDENTITY, TENANT)}) {
            MemoryAuthenticationProvider stored = new MemoryAuthenticationProvider();
            client.setAuthenticationProvider(stored);
            String guest = uniqueName();
            client.createGuestUser(new UserBuilder().username(guest).password("pw").build());
            // A successful login first, so the null check below shows that the failed login
            // cleared what was stored.
            client.login(guest, "pw");

            AuthenticationResult wrongPassword = client.login(guest, "not-the-pw");
            // Wrong password comes back as status 400, while an unknown user below comes back as
            // 404.
            assertEquals(400, wrongPassword.getErrorResponse().getHttpStatusCode());
            assertEquals(IdentityAuthErrorCode.AUTHENTICATION_INVALID_CREDENTIALS, wrongPassword.getError().getErrorCode());
            assertNull(stored.provideAuthentication());

            AuthenticationResult unknownUser = client.login(uniqueName(), "pw");
            assertEquals(404, unknownUser.getErrorResponse().getHttpStatusCode());
            assertEquals(IdentityAuthErrorCode.USER_NOT_FOUND, unknownUser.getError().getErrorCode());
        }
    }

    @Test
    public void errorStatusesMapToTheirExceptionTypes() {
        for (final IdentityAuthOperations operations : new IdentityAuthOperations[]{
                new AndroidIdentityAuthClient(IDENTITY, TENANT).getIdentityAuthOperations(), new IdentityAuthTemplate(IDENTITY, TENANT)}) {
            // The admin token lets this test create application users and update user info.
            final String admin = operations.authenticateWithUsernameAndPassword(ADMIN.getUsername(), ADMIN.getPassword(), false)
                    .getAuthentication().getToken();
            final String name = uniqueName();
            final String uuid = operations.createUser(new UserBuilder().username(name).password("pw").applicationUser().build(), admin).getUuid();
            String guestName = uniqueName();
            // A guest user is created with no token.
            operations.createUser(new UserBuilder().username(guestName).password("pw").guestUser().build(), null);
            final String guest = operations.authenticateWithUsernameAndPassword(guestName, "pw", false).getAuthentication().getToken();

            // expect compares exact classes, so a 409 maps to the base client exception type and
            // to no subclass.
            expect(IdentityHttpClientException.class, 409, IdentityAuthErrorCode.USER_ALREADY_EXISTS,
                    () -> operations.createUser(new UserBuilder().username(name).password("pw").applicationUser().build(), admin));
            // No password is set, which the service rejects as a validation error.
            expect(IdentityHttpBadRequestException.class, 400, IdentityAuthErrorCode.USER_VALIDATION_ERROR,
                    () -> operations.createUser(new UserBuilder().username(uniqueName()).applicationUser().build(), admin));
            expect(IdentityHttpUnauthorizedException.class, 401, IdentityAuthErrorCode.TOKEN_INVALID,
                    () -> operations.findByUsername(name, "no-such-token"));
            expect(IdentityHttpNotFoundException.class, 404, IdentityAuthErrorCode.USER_NOT_FOUND,
                    () -> operations.updateUserInfo(UUID.randomUUID().toString(), INFO, admin));
            // A valid guest token that lacks rights gives 403, where a bad token gives 401.
            expect(IdentityHttpForbiddenException.class, 403, IdentityAuthErrorCode.INSUFFICIENT_RIGHTS,
                    () -> operations.updateUserInfo(uuid, INFO, guest));
            // reading a user answers null for both 404 and 403
            assertNull(operations.getUserByUuid(UUID.randomUUID().toString(), admin));
            // Reads return null for a missing user and for a forbidden one alike, so callers
            // cannot tell the two apart.
            assertNull(operations.getUserByUuid(uuid, guest));
        }
    }

    @Test
    public void serverErrorsMapToTheServerExceptionType() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back below.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" answers every path, so whatever path login calls gets the 503.
        failing.createContext("/", exchange -> {
            byte[] body = "{\"errorCode\":\"3000\",\"messageCode\":\"server.error\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The body length is sent with the headers, then the body is written, and closing the
            // exchange completes the response.
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
            for (final DefaultIdentityAuthClient client : new DefaultIdentityAuthClient[]{
                    new AndroidIdentityAuthClient(url, TENANT), new DefaultIdentityAuthClient(url, TENANT)}) {
                expect(IdentityHttpServerException.class, 503, IdentityAuthErrorCode.SERVER_ERROR, () -> client.login("someone", "pw"));
            }
        } finally {
            // Stopped in finally so the port and server thread are released even when an assertion
            // fails.
            failing.stop(0);
        }
    }

    /**
     * Only IdentityHttpStatusCodeException is caught, so the AssertionError from fail passes
     * through. Comparing exact classes means a parent or child type does not satisfy the check.
     */
    private static void expect(Class<? extends IdentityHttpStatusCodeException> type, int status, IdentityAuthErrorCode code, Runnable call) {
        try {
            call.run();
            fail("expected " + type.getSimpleName());
        } catch (IdentityHttpStatusCodeException e) {
            assertEquals(type, e.getClass());
            assertEquals(status, e.getStatusCode());
            assertEquals(code, e.getError().getErrorCode());
        }
    }
}
