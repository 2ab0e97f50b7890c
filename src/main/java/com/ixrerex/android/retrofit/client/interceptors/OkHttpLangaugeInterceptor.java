/*
 * Sets the Accept-Language header from the device's default locale on any OkHttp request not
 * already carrying it, then proceeds with the chain.
 */
package com.ixrerex.android.retrofit.client.interceptors;

import com.ixrerex.platform.common.client.LocaleUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpLangaugeInterceptor implements Interceptor {
    public static final String LOCALE_HEADER = "Accept-Language";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        if (request.header(LOCALE_HEADER) == null) {
            Request.Builder builder = chain.request().newBuilder();
            // The default locale is read on each request, so a locale change applies from the next
            // call.
            builder.addHeader(LOCALE_HEADER, LocaleUtils.toLanguageTag(Locale.getDefault()));
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
