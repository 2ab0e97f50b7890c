package com.ixrerex.platform.common.client.impl;

import java.io.IOException;
import java.net.URI;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

/**
 * Lets a RestTemplate be called with paths such as "/users/{userUuid}": a relative request URI is
 * put after the base URL, so "http://host/identity/" and "/users/42?x=1" give
 * "http://host/identity/users/42?x=1". Absolute URIs pass unchanged.
 */
public class BaseUrlHttpRequestInterceptor implements ClientHttpRequestInterceptor {

    private final String baseUrl;

    public BaseUrlHttpRequestInterceptor(String baseUrl) {
        // One slash joins base and path, whichever side brings it.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        final URI uri = request.getURI();
        if (uri.isAbsolute()) {
            return execution.execute(request, body);
        }
        String path = uri.toString();
        final URI absolute = URI.create(baseUrl + (path.startsWith("/") ? path : "/" + path));
        HttpRequestWrapper wrapper = new HttpRequestWrapper(request) {
            @Override
            public URI getURI() {
                return absolute;
            }
        };
        return execution.execute(wrapper, body);
    }
}
