/*
 * Routes Spring's simple request factory through OkHttp by overriding openConnection. Every
 * connection is opened from the one OkHttpClient held by the factory, wrapped in a fresh
 * OkUrlFactory on each call. Each connection is checked to be an HttpURLConnection before it goes
 * back to the inherited request-building code.
 */
package com.ixrerex.platform.common.client.impl;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.Assert;

/**
 * A {@link org.springframework.http.client.ClientHttpRequestFactory} implementation based on OkHttp
 */
public class OkHttpRequestFactory extends SimpleClientHttpRequestFactory {

	private OkHttpClient okHttpClient = new OkHttpClient();

	@Override
	protected HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException {
		if (proxy != null) {
			// The proxy is set on the shared client, so it stays in effect for later connections,
			// including ones opened with a null proxy.
			okHttpClient.setProxy(proxy);
		}
		Class<HttpURLConnection> c = HttpURLConnection.class;
		OkUrlFactory okUrlFactory = new OkUrlFactory(okHttpClient);
		URLConnection urlConnection = okUrlFactory.open(url);
		Assert.isInstanceOf(c, urlConnection);
		return (HttpURLConnection) urlConnection;
	}
}
