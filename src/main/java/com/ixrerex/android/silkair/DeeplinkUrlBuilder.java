package com.ixrerex.android.silkair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a web address from a base URL and query parameters, in the order they are added. The
 * web screens that POST send the query part as a form body, so values are form-encoded.
 */
public class DeeplinkUrlBuilder {

    private final String baseUrl;
    private final StringBuilder query = new StringBuilder();

    public DeeplinkUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Adds the parameter with name and value form-encoded ("One Way" becomes "One+Way"). A null
     * value is sent empty.
     */
    protected void addParam(String name, String value) {
        addEncodedParam(encode(name), encode(value == null ? "" : value));
    }

    /**
     * Adds the parameter as given, for a value that is already fit for a URL (e.g. "03/2025").
     */
    protected void addEncodedParam(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(name).append('=').append(value == null ? "" : value);
    }

    /**
     * The base URL with the parameters appended; base URLs that already carry a query keep it.
     */
    public String buildUrl() {
        if (query.length() == 0) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
