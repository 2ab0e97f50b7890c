/*
 * Runs the identity library's client jobs against the Backend, first through
 * AndroidIdentityAuthClient and then DefaultIdentityAuthClient, using the same shared steps. These
 * cover guest sign-up and login, and how retrieveCurrentAuthentication falls back from a valid
 * token to a refresh and then to fixed credentials. They also cover account verification, password
 * reset by mail code, scope authorization and logout. The platform test manages users with admin
 * credentials and, through the multi-tenant client, shows that TenantContextHolder picks which
 * tenant a call reaches. IdentityErrorPathsTest imports the constants and uniqueName from here.
 */
package com.ixrerex.identity.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixrerex.android.identity.auth.client.impl.AndroidIdentityAuthClient;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;
import com.ixrerex.identity.auth.client.impl.DefaultIdentityAuthClient;
import com.ixrerex.identity.auth.client.impl.DefaultPlatformIdentityAuthClient;
import com.ixrerex.identity.auth.client.impl.MemoryAuthenticationProvider;
import com.ixrerex.identity.auth.client.impl.MultiTenantPlatformIdentityAuthClient;
import com.ixrerex.platform.common.context.tenant.TenantContextHolder;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Backend;

/**
 * The identity library's jobs, through its Retrofit and Spring clients and its platform clients,
 * against the back-end stand-in. Spring for Android reads android.os.Build, hence Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityClientJobsTest {

    static final String IDENTITY = Backend.URL + "identity/";
    static final String TENANT = "identity-test";
    /**
     * The platform admin account; IdentityErrorPathsTest logs in with it too.
     */
    static final Credentials ADMIN = new Credentials("platform-admin", "platform-admin-secret");

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    static String uniqueName() {
        return "user-" + UUID.randomUUID();
    }

    /** The last mail the stand-in sent to the address, as its mailbox shows it. */
    static String lastMail(String address) throws Exception {
        // Reads the Backend's mailbox for the address as a JSON array and returns the text of its
        // last entry. An empty mailbox makes the get at index -1 throw.
        try (InputStreamReader in = new InputStreamReader(new URL(Backend.URL + "mail/" + address).openStream(), StandardCharsets.UTF_8)) {
            JsonArray mails = JsonParser.parseReader(in).getAsJsonArray();
            return mails.get(mails.size() - 1).getAsJsonObject().get("text").getAsString();
        }
    }

    @Test
    public void retrofitClientDoesTheIdentityJobs() throws Exception {
        // Passing an AndroidIdentityAuthClient where a DefaultIdentityAuthClient is expected means
        // both clients go through exactly the same steps.
        identityJobs(new AndroidIdentityAuthClient(IDENTITY, TENANT));
    }

    @Test
    public void restTemplateClientDoesTheIdentityJobs() throws Exception {
        identityJobs(new DefaultIdentityAuthClient(IDENTITY, TENANT));
    }

    private void identityJobs(DefaultIdentityAuthClient client) throws Exception {
        // The test keeps its own reference to the provider so it can see what the client stores or
        // clears.
        MemoryAuthenticationProvider stored = new MemoryAuthenticationProvider();
        client.setAuthenticationProvider(stored);

        String guest = uniqueName();
        String guestUuid = client.createGuestUser(new UserBuilder().username(guest).password("guest-pw").build()).getUuid();
        AuthenticationResult login = client.login(guest, "guest-pw");
        assertTrue(login.succeed());
        assertEquals(guestUuid, login.getAuthentication().getUserUuid());

        // the stored token while it is valid, then the refresh token, then the stored credentials
        Authentication current = client.retrieveCurrentAuthentication();
        assertEquals(login.getAuthentication().getToken(), current.getToken());
        // The test expects that marking the returned authentication as expired makes the next
        // retrieve obtain a new token.
        current.setExpiresAt(DateTime.now().minusMinutes(1));
        Authentication refreshed = client.retrieveCurrentAuthentication();
        assertNotEquals(current.getToken(), refreshed.getToken());
        assertTrue(refreshed.isAuthenticationTokenStillValid());
        assertTrue(client.refreshAuthentication(refreshed.getRefreshToken()).succeed());
        stored.clearAuthentication();
        // Once the stored authentication is cleared, only these credentials are left for
        // retrieveCurrentAuthentication to log in with.
        client.setFixedCredentials(new Credentials(guest, "guest-pw"));
        assertEquals(guestUuid, client.retrieveCurrentAuthentication().getUserUuid());
        assertEquals(guestUuid, client.getAuthenticatedUser().getUuid());

        // a member made by the platform logs in once verified, and resets the password by mail
        String member = uniqueName();
        String email = member + "@example.com";
        // The admin-made member has a verification code, so its login fails until the code is
        // verified.
        String memberUuid = new DefaultPlatformIdentityAuthClient(IDENTITY, TENANT, ADMIN).createUser(new UserBuilder()
                .username(member).password("pw-1").email(email).verificationCode("code-1").applicationUser().build()).getUuid();
        assertEquals(IdentityAuthErrorCode.AUTHENTICATION_UNVERIFIED_ACCOUNT, client.login(member, "pw-1").getError().getErrorCode());
        assertTrue(client.verifyUserAccount(memberUuid, "wrong").isError());
        assertTrue(client.verifyUserAccount(memberUuid, "code-1").isVerified());
        // A second verification with the same code reports already verified rather than an error.
        assertTrue(client.verifyUserAccount(memberUuid, "code-1").isAlreadyVerified());
        client.forgotPassword(member);
        // The greedy pattern removes everything up to and including the last space: "Your code is
        // 1234" becomes "1234".
        String code = lastMail(email).replaceAll(".* ", "");
        client.resetPassword(member, "pw-2", code);
        assertFalse(client.login(member, "pw-1").succeed());
        assertTrue(client.login(member, "pw-2").succeed());

        // a token is authorized for a scope its user holds, and then stands as the authentication
        String adminToken = client.login(ADMIN.getUsername(), ADMIN.getPassword()).getAuthentication().getToken();
        // After authorization, the admin token becomes the stored authentication in place of the
        // guest's.
        client.authorizeTokenAndSaveToAuthenticationProvider(adminToken, "users.admin");
        assertEquals(adminToken, stored.provideAuthentication().getToken());
        assertEquals(client.getAuthenticatedUser().getUuid(), stored.provideAuthentication().getUserUuid());
        try {
            // The guest's refreshed token lacks the admin scope, so authorization must throw.
            client.authorizeTokenAndSaveToAuthenticationProvider(refreshed.getToken(), "users.admin");
            fail("a guest's token holds no admin scope");
        } catch (IdentityAuthenticationException expected) {
        }

        // After logout even the fixed credentials set earlier no longer authenticate, so the
        // retrieve below is expected to throw.
        client.logout();
        assertNull(stored.provideAuthentication());
        try {
            client.retrieveCurrentAuthentication();
            fail("nothing to authenticate with after logout");
        } catch (IdentityAuthenticationException expected) {
        }
    }

    @Test
    public void platformClientsManageUsersPerTenant() {
        PlatformIdentityAuthClient platform = new DefaultPlatformIdentityAuthClient(IDENTITY, TENANT, ADMIN);
        String name = uniqueName();
        String uuid = platform.createUser(new UserBuilder().username(name).password("pw").email(name + "@example.com").build()).getUuid();
        assertEquals(name, platform.getUserByUuid(uuid).getUsername());
        // The domain is written in a different case, and the lookup is still expected to find the
        // user.
        assertEquals(uuid, platform.findByEmail(name + "@EXAMPLE.com").getUuid());
        assertEquals(uuid, platform.findByUsername(name).getUuid());
        assertEquals("Tan", platform.updateUserInfo(uuid, Collections.singletonMap("lastName", "Tan")).getInfo().get("lastName"));
        assertEquals("Tan", platform.getUserByUuid(uuid).getInfo().get("lastName"));

        // each tenant has its own users, service account and token
        PlatformIdentityAuthClient multiTenant = new MultiTenantPlatformIdentityAuthClient(IDENTITY,
                tenant -> TENANT.equals(tenant) ? ADMIN : new Credentials("trip-sync", "trip-sync-secret"));
        try {
            // The multi-tenant client reads the tenant from TenantContextHolder for each call, so
            // the same user name is looked up in a different tenant here.
            TenantContextHolder.setTenantId("identity-test-other");
            assertNull(multiTenant.findByUsername(name));
            String otherUuid = multiTenant.createUser(new UserBuilder().username(name).password("pw").build()).getUuid();
            assertEquals(otherUuid, multiTenant.findByUsername(name).getUuid());
            assertNotEquals(uuid, otherUuid);
            TenantContextHolder.setTenantId(TENANT);
            assertEquals(uuid, multiTenant.findByUsername(name).getUuid());
        } finally {
            // Cleared in finally so no later test inherits a tenant, even when an assertion fails.
            TenantContextHolder.setTenantId(null);
        }
    }
}
