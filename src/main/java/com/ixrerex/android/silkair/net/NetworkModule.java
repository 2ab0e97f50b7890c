/*
 * Dagger module that assembles the app's HTTP stack. provideOkHttpClient derives an OkHttp 3
 * client from the one given to the constructor, adding timeouts, no cache and OkHttpInterceptor.
 * provideOk3Client wraps the graph's OkHttpClient for Retrofit. The five RestAdapter providers all
 * build on that wrapper through getRestAdapterBuilder; they differ only in the endpoint string
 * resource, and SIA_EXECUTION_SERVICE also sets executors. A separate cookie-accepting client from
 * the older com.squareup.okhttp package is provided under the COOKIES name. Every provider is
 * marked @Singleton, so each binding is built once per component.
 */
package com.ixrerex.android.silkair.net;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;
import com.ixrerex.android.silkair.BuildConfig;
import com.ixrerex.android.silkair.R;

import dagger.Provides;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;

/**
 * Module that provides all networking dependencies
 */
@dagger.Module
public class NetworkModule {
    // Logging tag for Retrofit(Network) library
    private static final String LOG_TAG = "REST";
    /**
     * Endpoint URLs are string resources, resolved from the injected Context only when each
     * adapter is built.
     */
    private static final int SIA_ENDPOINT_RES = R.string.silkair_server_endpoint;
    private static final int ENGAGE_ENDPOINT_RES = R.string.message_inbox_engage_endpoint;
    private static final int AFS_ENDPOINT_RES = R.string.feedback_server_endpoint;
    private static final int CMS_ENDPOINT_RES = R.string.cms_endpoint;
    /**
     * Both timeouts are passed with TimeUnit.MILLISECONDS: 60 * 1000 = 60000 ms to read, 30 * 1000
     * = 30000 ms to connect.
     */
    private static final int READ_TIMEOUT_MS = 60 * 1000; // 60 seconds
    private static final int CONNECT_TIMEOUT_MS = 30 * 1000; // 30 seconds

    /**
     * Base client supplied by whoever builds the module; provideOkHttpClient starts from its
     * settings via newBuilder and adds to them.
     */
    private final OkHttpClient client;

    public NetworkModule(OkHttpClient client) {
        this.client = client;
    }

    @Provides
    @Singleton
    public Ok3Client provideOk3Client(OkHttpClient clientNew) {
        return new Ok3Client(clientNew);
    }

    @Provides
    @Named("SIA_EXECUTION_SERVICE")
    @Singleton
    public RestAdapter provideSiaEsRestAdapter(Context context,
                                        ExecutorService executorService,
                                        Ok3Client ok3Client,
                                        Gson gson) {
        RestAdapter.Builder restAdapterBuilder = getRestAdapterBuilder(ok3Client, gson, context.getString(SIA_ENDPOINT_RES));
        // The same executor runs both the HTTP calls and the callbacks for this adapter. Callbacks
        // therefore arrive on that executor's threads, not on the main thread that Retrofit uses
        // by default on Android.
        restAdapterBuilder.setExecutors(executorService, executorService);
        return restAdapterBuilder.build();
    }

    @Provides
    @Named("SIA")
    @Singleton
    public RestAdapter provideSiaRestAdapter(Context context, Ok3Client ok3Client, Gson gson) {
        return getRestAdapterBuilder(ok3Client, gson, context.getString(SIA_ENDPOINT_RES)).build();
    }

    @Provides
    @Named("AFS")
    @Singleton
    public RestAdapter provideFeedbackRestAdapter(Context context, Ok3Client ok3Client, Gson gson) {
        return getRestAdapterBuilder(ok3Client, gson, context.getString(AFS_ENDPOINT_RES)).build();
    }

    @Provides
    @Named("CMS")
    @Singleton
    public RestAdapter provideCmsRestAdapter(Context context, Ok3Client ok3Client, Gson gson) {
        return getRestAdapterBuilder(ok3Client, gson, context.getString(CMS_ENDPOINT_RES)).build();
    }

    @Provides
    @Named("ENGAGE")
    @Singleton
    public RestAdapter provideEngageRestAdapter(Context context, Ok3Client ok3Client, Gson gson) {
        return getRestAdapterBuilder(ok3Client, gson, context.getString(ENGAGE_ENDPOINT_RES)).build();
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(OkHttpInterceptor okHttpInterceptor) {
        // cache(null) turns off response caching even if the base client had a cache. The
        // interceptor is appended after any interceptors the base client already carries.
        OkHttpClient.Builder builder = this.client.newBuilder()
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .cache(null)
                .addInterceptor(okHttpInterceptor);

        return builder.build();
    }

    @Provides
    @Named("COOKIES")
    @Singleton
    public com.squareup.okhttp.OkHttpClient provideAcceptCookiesNetworkClient() {
        com.squareup.okhttp.OkHttpClient okHttpClient = new com.squareup.okhttp.OkHttpClient();
        CookieManager cm = new CookieManager();
        // ACCEPT_ALL stores cookies from any domain, and the CookieHandler makes this client send
        // them back on later requests.
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        okHttpClient.setCookieHandler(cm);
        return okHttpClient;
    }

    private RestAdapter.Builder getRestAdapterBuilder(Ok3Client ok3Client, Gson gson, String endpoint) {
        // In debug builds, FULL writes request and response headers and bodies to logcat under the "REST" tag.
        return new RestAdapter.Builder()
                .setClient(ok3Client)
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setLog(new AndroidLog(LOG_TAG))
                .setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
    }

}
