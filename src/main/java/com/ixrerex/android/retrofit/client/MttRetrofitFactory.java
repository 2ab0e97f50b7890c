/*
 * Extends the base factory so that every call through its client passes three added OkHttp
 * interceptors, one of which is given the tenant ID held here. Both constructors end in the base
 * constructor. The Gson one first wraps the Gson in a GsonConverterFactory.
 */
package com.ixrerex.android.retrofit.client;

import com.google.gson.Gson;
import com.ixrerex.android.retrofit.client.interceptors.OkHttpCorrelationIdInterceptor;
import com.ixrerex.android.retrofit.client.interceptors.OkHttpLangaugeInterceptor;
import com.ixrerex.android.retrofit.client.interceptors.OkHttpTenantIdInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class MttRetrofitFactory extends BaseRetrofitFactory {

    private final String tenantID;

    /**
     * {@link GsonConverterFactory} is default json Converter factory
     * @param baseUrl base URL
     * @param okHttpClient default okHttp client
     * @param gson gson parser instance
     * @param tenantID Tenant Id Client
     */
    @Deprecated
    public MttRetrofitFactory(final String baseUrl, final OkHttpClient okHttpClient, final Gson gson, final String tenantID) {
        this(baseUrl, okHttpClient, GsonConverterFactory.create(gson), tenantID);
    }

    public MttRetrofitFactory(final String baseUrl, final OkHttpClient okHttpClient, Converter.Factory factory, final String tenantID) {
        super(baseUrl, okHttpClient, factory);
        this.tenantID = tenantID;
    }

    /**
     * Called once, from the base getOkHttp. Super runs first so any base changes are kept, and the
     * interceptors are then added in order, which is the order OkHttp runs application
     * interceptors.
     */
    @Override
    protected OkHttpClient.Builder modifyOkHttpClient(OkHttpClient.Builder clientBuilder) {
        super.modifyOkHttpClient(clientBuilder);
        return clientBuilder
                .addInterceptor(new OkHttpLangaugeInterceptor())
                .addInterceptor(new OkHttpTenantIdInterceptor(tenantID))
                .addInterceptor(new OkHttpCorrelationIdInterceptor());

    }
}
