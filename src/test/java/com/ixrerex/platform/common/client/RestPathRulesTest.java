/*
 * Checks two things: that BaseUrlHttpRequestInterceptor resolves each request's URI against a base
 * URL before passing the request on, and how LocaleUtils.toLanguageTag renders locales.
 */
package com.ixrerex.platform.common.client;

import static org.junit.Assert.assertEquals;

import com.ixrerex.platform.common.client.impl.BaseUrlHttpRequestInterceptor;

import java.net.URI;
import java.util.Locale;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;

/**
 * Rules the Spring clients' requests rest on: where a path goes and which language is asked for.
 */
public class RestPathRulesTest {

    /**
     * Runs the interceptor once on a GET for the path and returns the URI it hands to the next
     * step in the chain. The one-element array lets the lambda store that URI, because a lambda
     * can only capture effectively final locals. The lambda returns null, and the interceptor's
     * own return value is ignored.
     */
    private static URI sent(String baseUrl, String path) throws Exception {
        final URI[] sent = new URI[1];
        new BaseUrlHttpRequestInterceptor(baseUrl).intercept(request(URI.create(path)), new byte[0], (request, body) -> {
            sent[0] = request.getURI();
            return null;
        });
        return sent[0];
    }

    /**
     * Builds a bare GET request for the URI. Each getHeaders call returns a new empty HttpHeaders,
     * so any header set on it is not kept.
     */
    private static HttpRequest request(final URI uri) {
        return new HttpRequest() {
            @Override
            public URI getURI() {
                return uri;
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            public HttpHeaders getHeaders() {
                return new HttpHeaders();
            }
        };
    }

    @Test
    public void relativePathsGoUnderTheBaseUrl() throws Exception {
        // A trailing slash on the base and a leading slash on the path give a single slash, and
        // the encoded query (%40) stays encoded.
        assertEquals(URI.create("http://127.0.0.1:18080/identity/users?username=a%40b.c"),
                sent("http://127.0.0.1:18080/identity/", "/users?username=a%40b.c"));
        // With neither slash present, the two parts are still joined by exactly one slash.
        assertEquals(URI.create("http://127.0.0.1:18080/identity/authentication"),
                sent("http://127.0.0.1:18080/identity", "authentication"));
        // An absolute URI is sent unchanged rather than placed under the base URL.
        assertEquals(URI.create("http://other/x"), sent("http://127.0.0.1:18080/identity/", "http://other/x"));
    }

    @Test
    public void languageTagsUseCurrentCodes() {
        assertEquals("en-SG", LocaleUtils.toLanguageTag(new Locale("en", "SG")));
        // The legacy code "iw" must come out as the current "he".
        assertEquals("he", LocaleUtils.toLanguageTag(new Locale("iw")));
        // An empty language must give "und".
        assertEquals("und", LocaleUtils.toLanguageTag(new Locale("")));
    }
}
