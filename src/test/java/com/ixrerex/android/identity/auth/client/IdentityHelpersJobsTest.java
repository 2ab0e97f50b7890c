/*
 * Exercises the identity client's supporting pieces end to end against the back end at
 * Backend.URL: the Rx wrapper, the SharedPreferences token store, MttRetrofitFactory, and the
 * OkHttp and Spring interceptors that put a bearer token on requests made by other HTTP clients.
 * Most tests first get a logged-in client from loggedIn, which registers a new guest and logs in;
 * the provider passed to it decides where the token ends up. Two tests capture the outgoing
 * request in an extra interceptor so they can assert its headers.
 */
package com.ixrerex.android.identity.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrerex.android.identity.auth.client.impl.AndroidIdentityAuthClient;
import com.ixrerex.android.identity.auth.client.impl.RxAndroidIdentityAuthClient;
import com.ixrerex.android.identity.auth.client.impl.SharedPreferencesAuthenticationProvider;
import com.ixrerex.android.identity.auth.client.network.IdentityAuthService;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.android.retrofit.client.MttRetrofitFactory;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.UserBuilder;
import com.ixrerex.identity.auth.client.impl.IdentityAuthHttpRequestInterceptor;
import com.ixrerex.identity.auth.client.impl.MemoryAuthenticationProvider;
import com.ixrerex.identity.auth.client.impl.OkHttpIdentityAuthInterceptor;
import com.ixrerex.identity.auth.client.impl.ThreadLocalAuthenticationProvider;
import com.ixrerex.identity.auth.client.impl.ValidTokenAuthenticationProvider;
import com.ixrerex.platform.common.client.impl.AcceptLanguageHttpRequestInterceptor;
import com.ixrerex.platform.common.client.impl.OkHttpRequestFactory;
import com.ixrerex.platform.common.client.impl.TenantIdHttpRequestInterceptor;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import standin.backend.Backend;

/**
 * The identity library's other public pieces as their callers would use them, against the
 * back-end stand-in: the Rx wrapper, the Android token store, the MTT Retrofit factory, the bearer
 * interceptors for other clients and the authentication providers they read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityHelpersJobsTest {

    /**
     * Base path of the identity service. Clients resolve paths such as users/{uuid} against it.
     */
    private static final String IDENTITY = Backend.URL + "identity/";
    /**
     * Every client here uses this tenant, so users are created and looked up under it.
     */
    private static final String TENANT = "identity-helpers-test";

    /**
     * Runs once before any test in the class, because every test here talks to the back end.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** A client whose guest is logged in, its authentication kept by the given provider. */
    private static AndroidIdentityAuthClient loggedIn(AuthenticationProvider provider) {
        // The random suffix gives each call a new username, so repeated calls never try to create
        // a guest that already exists.
        String name = "guest-" + UUID.randomUUID();
        AndroidIdentityAuthClient client = new AndroidIdentityAuthClient(IDENTITY, TENANT);
        // Set before login, so the provider receives the authentication the login produces; the
        // callers read the token back from it.
        client.setAuthenticationProvider(provider);
        client.createGuestUser(new UserBuilder().username(name).password("pw").build());
        // Failing here stops the calling test early instead of letting it go on without a token.
        assertTrue(client.login(name, "pw").succeed());
        return client;
    }

    @Test
    public void rxClientRunsEachCallOnSubscription() {
        String name = "guest-" + UUID.randomUUID();
        // Each Rx method returns an Observable. toBlocking().first() subscribes and waits, which
        // is what makes the call run.
        RxAndroidIdentityAuthClient rx = new RxAndroidIdentityAuthClient(new AndroidIdentityAuthClient(IDENTITY, TENANT));
        rx.setAuthenticationProvider(new MemoryAuthenticationProvider());
        String uuid = rx.createGuestUser(new UserBuilder().username(name).password("pw").build()).toBlocking().first().getUuid();
        assertTrue(rx.login(name, "pw").toBlocking().first().succeed());
        assertEquals(uuid, rx.getAuthenticatedUser().toBlocking().first().getUuid());
        rx.logout().toBlocking().first();
        // After logout this provider holds no authentication at all. The SharedPreferences store
        // below behaves differently: it keeps an authentication whose token is null.
        assertNull(rx.getAuthenticationProvider().provideAuthentication());
    }

    @Test
    public void sharedPreferencesKeepTheLoginForTheNextClient() {
        String token = loggedIn(new SharedPreferencesAuthenticationProvider(RuntimeEnvironment.getApplication()))
                .retrieveCurrentAuthentication().getToken();

        // A separate client with a new provider instance sees the same token. This shows the token
        // lives in the preferences, not in the provider object.
        AndroidIdentityAuthClient next = new AndroidIdentityAuthClient(IDENTITY, TENANT);
        next.setAuthenticationProvider(new SharedPreferencesAuthenticationProvider(RuntimeEnvironment.getApplication()));
        assertEquals(token, next.retrieveCurrentAuthentication().getToken());
        assertNotNull(next.getAuthenticatedUser());
        next.logout();
        // Read through a third, fresh provider, so the check reflects what logout left in storage.
        assertNull(new SharedPreferencesAuthenticationProvider(RuntimeEnvironment.getApplication()).provideAuthentication().getToken());
    }

    @Test
    public void mttRetrofitFactorySendsTenantAndCorrelationId() throws Exception {
        // A one-element array, so the lambda can record the request it passes on; a local variable
        // could not be reassigned inside it.
        final Request[] sent = new Request[1];
        OkHttpClient recording = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
        IdentityAuthService service = new MttRetrofitFactory(IDENTITY, recording, IdsGson.instance(), TENANT)
                .getRetrofit().create(IdentityAuthService.class);

        // Guest creation needs no prior login. The factory's own headers are all this request
        // carries.
        Response<?> created = service.createUser(null, new UserBuilder().username("guest-" + UUID.randomUUID()).password("pw").guestUser().build()).execute();
        assertEquals(201, created.code());
        assertEquals(TENANT, sent[0].header("X-MTT-Tenant-ID"));
        // UUID.fromString throws IllegalArgumentException, failing the test, unless the
        // correlation id parses as a UUID.
        UUID.fromString(sent[0].header("X-MTT-Correlation-ID"));
        assertNotNull(sent[0].header("Accept-Language"));
    }

    @Test
    public void okHttpInterceptorPutsAValidTokenOnAnotherClientsRequests() throws Exception {
        AndroidIdentityAuthClient owner = loggedIn(new MemoryAuthenticationProvider());
        final String token = owner.retrieveCurrentAuthentication().getToken();
        AndroidIdentityAuthClient client = new AndroidIdentityAuthClient(IDENTITY, TENANT);
        // This provider never logs in itself. It only hands out the owner's token, so the bearer
        // the interceptor adds comes from another client's login.
        client.setAuthenticationProvider(new ValidTokenAuthenticationProvider() {
            @Override
            protected String provideValidToken() {
                return token;
            }
        });
        // Uses the com.squareup.okhttp API, separate from the okhttp3 one above. This shows the
        // interceptor working on a client the identity library does not build.
        com.squareup.okhttp.OkHttpClient other = new com.squareup.okhttp.OkHttpClient();
        other.interceptors().add(new OkHttpIdentityAuthInterceptor(client));

        String uuid = owner.retrieveCurrentAuthentication().getUserUuid();
        // The tenant header is set by hand because this client has no tenant interceptor; only the
        // bearer comes from OkHttpIdentityAuthInterceptor.
        com.squareup.okhttp.Response response = other.newCall(new com.squareup.okhttp.Request.Builder()
                .url(IDENTITY + "users/" + uuid).header("X-MTT-Tenant-ID", TENANT).build()).execute();
        assertEquals(200, response.code());
        assertTrue(response.body().string().contains(uuid));
    }

    @Test
    public void springInterceptorsSendTenantBearerAndLanguage() throws Exception {
        // ThreadLocalAuthenticationProvider ties the login to this test thread. The last part of
        // the test depends on that.
        AndroidIdentityAuthClient client = loggedIn(new ThreadLocalAuthenticationProvider());
        final String uuid = client.retrieveCurrentAuthentication().getUserUuid();
        final HttpHeaders[] sent = new HttpHeaders[1];
        final RestTemplate template = new RestTemplate(new OkHttpRequestFactory());
        // Only a String converter is registered, so responses come back as raw text and are
        // checked with contains.
        template.setMessageConverters(Arrays.<HttpMessageConverter<?>>asList(new StringHttpMessageConverter()));
        // Spring runs interceptors in list order, each calling the next through execution. The
        // recording lambda comes last, so it sees the headers the three before it added.
        template.setInterceptors(Arrays.<ClientHttpRequestInterceptor>asList(
                new TenantIdHttpRequestInterceptor(TENANT),
                new IdentityAuthHttpRequestInterceptor(client),
                new AcceptLanguageHttpRequestInterceptor(() -> new Locale("en", "SG")),
                (request, body, execution) -> {
                    sent[0] = request.getHeaders();
                    return execution.execute(request, body);
                }));

        assertTrue(template.getForObject(IDENTITY + "users/{uuid}", String.class, uuid).contains(uuid));
        // Locale("en", "SG") from the supplier is expected to reach the header as the language tag
        // en-SG.
        assertEquals("en-SG", sent[0].getFirst("Accept-Language"));

        // the login belongs to the thread that made it: on another thread the request has no bearer
        HttpClientErrorException elsewhere = Executors.newSingleThreadExecutor().submit(() -> {
            try {
                template.getForObject(IDENTITY + "users/{uuid}", String.class, uuid);
                return null;
            } catch (HttpClientErrorException e) {
                // Returning the exception instead of rethrowing lets the test read its status from
                // the Future. A thrown one would reach get() wrapped in ExecutionException.
                return e;
            }
        }).get();
        // If the request on the other thread had succeeded, elsewhere would be null and this line
        // would fail with a NullPointerException.
        assertEquals(401, elsewhere.getStatusCode().value());
    }
}
