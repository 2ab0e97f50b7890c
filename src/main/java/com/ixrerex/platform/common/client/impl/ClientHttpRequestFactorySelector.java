package com.ixrerex.platform.common.client.impl;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.ClassUtils;

/**
 * Picks the HTTP transport for the RestTemplates: OkHttp when it is on the class path, else the
 * platform's HttpURLConnection.
 */
public final class ClientHttpRequestFactorySelector {

    private static final boolean OKHTTP_AVAILABLE = ClassUtils.isPresent("com.squareup.okhttp.OkUrlFactory",
            ClientHttpRequestFactorySelector.class.getClassLoader());

    private ClientHttpRequestFactorySelector() {
    }

    public static ClientHttpRequestFactory createRequestFactory() {
        return OKHTTP_AVAILABLE ? new OkHttpRequestFactory() : new SimpleClientHttpRequestFactory();
    }
}
