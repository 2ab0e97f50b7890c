package com.ixrerex.platform.common.client.impl;

import com.ixrerex.platform.common.client.impl.json.JsonMessageConverterSelector;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Factory responsible for creating fully configured {@link RestTemplate}'s
 */
public abstract class RestTemplateFactory {

	protected HttpMessageConverter<Object> jsonMessageConverter;

	/**
	 * Runs from the constructor, before subclass fields are initialised. An override of
	 * createJsonMessageConverter must not rely on them.
	 */
	public RestTemplateFactory() {
		jsonMessageConverter = createJsonMessageConverter();
	}

	/**
	 * Creates {@link RestTemplate} with all needed default configuration
	 * @return the configured rest template
	 */
	public RestTemplate createRestTemplate() {
		ClientHttpRequestFactory clientHttpRequestFactory = createRequestFactory();
		RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory);
		// Replaces RestTemplate's built-in converters entirely; only the list below is used.
		restTemplate.setMessageConverters(getMessageConverters());
		restTemplate.setErrorHandler(getResponseErrorHandler());
		// Interceptors run in list order on every request.
		restTemplate.setInterceptors(createInterceptors());

		return restTemplate;
	}

	/**
	 * Creates the list of default message converters for converting HTTP responses into
	 * server-side Java objects
	 * @return list of default message converters.
	 */
	protected List<HttpMessageConverter<?>> getMessageConverters() {
		// A new list is built on each call, but every template made by this factory shares the
		// same jsonMessageConverter instance.
		List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters.add(new ByteArrayHttpMessageConverter());
		messageConverters.add(new FormHttpMessageConverter());
		// JSON goes last because RestTemplate uses the first converter that accepts a type. String
		// and byte[] bodies are then sent raw rather than as JSON.
		messageConverters.add(jsonMessageConverter);
		return messageConverters;
	}

	/**
	 * Creates the list of {@link ClientHttpRequestInterceptor}'s to attach to the rest template
	 * @return list of interceptors filled by {@link #configureHttpRequestInterceptors(List)}
	 */
	protected List<ClientHttpRequestInterceptor> createInterceptors() {
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		configureHttpRequestInterceptors(interceptors);
		return interceptors;
	}

	protected ClientHttpRequestFactory createRequestFactory() {
		return ClientHttpRequestFactorySelector.createRequestFactory();
	}

	protected HttpMessageConverter<Object> createJsonMessageConverter() {
		return new JsonMessageConverterSelector().createJsonMessageConverter();
	}

	/**
	 * Configure {@link ClientHttpRequestInterceptor}'s to get attached to RestTemplate
	 * @param interceptors the list to add interceptors to
	 */
	protected abstract void configureHttpRequestInterceptors(List<ClientHttpRequestInterceptor> interceptors);

	/**
	 * Creates an error handler for HTTP responses that have errors.
	 * @return the response error handler
	 */
	protected abstract ResponseErrorHandler getResponseErrorHandler();
}
