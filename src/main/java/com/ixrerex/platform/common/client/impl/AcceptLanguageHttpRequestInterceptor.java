/*
 * Hands the execution a wrapper whose getHeaders computes Accept-Language on every call, so the
 * header reflects the provider's locale at the moment the headers are read, not when intercept
 * runs.
 */
package com.ixrerex.platform.common.client.impl;

import com.ixrerex.platform.common.client.LocaleUtils;

import java.io.IOException;
import java.util.Locale;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

/**
 * A rest template interceptor that adds the accept-language header.
 * <br/>
 * The locale to be used is gathered from a LocaleProvider.
 */
public class AcceptLanguageHttpRequestInterceptor implements ClientHttpRequestInterceptor {

	private LocaleProvider localeProvider;

	public AcceptLanguageHttpRequestInterceptor(LocaleProvider localeProvider) {
		this.localeProvider = localeProvider;
	}

	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {

		HttpRequestWrapper wrapper = new HttpRequestWrapper(request) {

			@Override
			public HttpHeaders getHeaders() {
				HttpHeaders headers = super.getHeaders();

				Locale locale = localeProvider.getLocale();
				// A null locale never reaches LocaleUtils; without a provider locale, the tag is
				// built from the JVM default instead.
				if (locale == null) {
					locale = Locale.getDefault();
				}

				String acceptLanguage = LocaleUtils.toLanguageTag(locale);
				// set replaces any Accept-Language value already on the request rather than adding
				// a second one.
				headers.set("Accept-Language", acceptLanguage);

				return headers;
			}

		};

		return execution.execute(wrapper, body);
	}
}
