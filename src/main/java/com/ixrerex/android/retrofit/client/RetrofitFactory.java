package com.ixrerex.android.retrofit.client;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Source of the configured OkHttp client and of the Retrofit instance built on it.
 */
public interface RetrofitFactory {

    OkHttpClient getOkHttp();

    Retrofit getRetrofit();
}
