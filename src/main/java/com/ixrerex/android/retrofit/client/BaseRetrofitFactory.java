/*
 * Builds one OkHttpClient and one Retrofit per factory and caches them, with hooks that let
 * subclasses adjust each builder. getRetrofit calls getOkHttp, so the client is built first: it is
 * derived from the supplied client through newBuilder and passed through modifyOkHttpClient. It is
 * then set on a Retrofit builder with the base URL, and modifyRetrofit adds the converter factory
 * before the build.
 */
package com.ixrerex.android.retrofit.client;

import android.support.annotation.CallSuper;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRetrofitFactory implements RetrofitFactory {

    private final String baseUrl;
    private final OkHttpClient okHttpClient;
    private final Converter.Factory factory;
    private Retrofit retrofit;
    /**
     * The derived client is created on the first getOkHttp call, and the supplied okHttpClient
     * itself is left unchanged.
     */
    private OkHttpClient newOkHttpClient;

    public BaseRetrofitFactory(String baseUrl, OkHttpClient okHttpClient, Converter.Factory factory) {
        this.baseUrl = baseUrl;
        this.okHttpClient = okHttpClient;
        this.factory = factory;
    }

    /**
     *  {@link GsonConverterFactory} is default json Converter factory
     * @param baseUrl
     * @param okHttpClient
     * @param gson GSON parser instance
     */
    @Deprecated
    public BaseRetrofitFactory(final String baseUrl, final OkHttpClient okHttpClient, final Gson gson) {
        this(baseUrl, okHttpClient, GsonConverterFactory.create(gson));
    }

    @CallSuper
    protected OkHttpClient.Builder modifyOkHttpClient(OkHttpClient.Builder clientBuilder) {
        return clientBuilder;
    }

    /**
     * Runs only on the first getRetrofit call. An override that skips super leaves Retrofit
     * without the converter factory.
     */
    @CallSuper
    protected Retrofit.Builder modifyRetrofit(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder.addConverterFactory(factory);
    }

    @Override
    public OkHttpClient getOkHttp() {
        if (newOkHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = okHttpClient.newBuilder();
            newOkHttpClient = modifyOkHttpClient(okHttpClientBuilder).build();
        }
        return newOkHttpClient;
    }

    @Override
    public Retrofit getRetrofit() {
        // Later calls return the same instance, even if subclass state used by the hooks has
        // changed since.
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttp());
            retrofit = modifyRetrofit(retrofitBuilder).build();
        }
        return retrofit;
    }
}
