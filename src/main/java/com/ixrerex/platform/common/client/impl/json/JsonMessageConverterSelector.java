/*
 * Builds a Spring HTTP message converter for JSON, preferring Gson and falling back to Jackson 2.
 * Library presence is probed once at class load by class name. Each nested creator builds, caches
 * and returns one configured Gson or ObjectMapper, then calls an empty configureBuilder hook that
 * subclasses can override.
 */
package com.ixrerex.platform.common.client.impl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrerex.platform.common.client.impl.exception.NoParserException;
import com.ixrerex.platform.common.client.impl.json.gson.DateTimeTypeConverter;
import com.ixrerex.platform.common.client.impl.json.jackson.DateTimeJacksonModule;

import org.joda.time.DateTime;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.ClassUtils;

public class JsonMessageConverterSelector {

	/**
	 * Jackson counts as present only if both its databind and core classes resolve through this
	 * class's loader.
	 */
	protected static final boolean JACKSON_2_AVAILABLE = ClassUtils.isPresent("com.fasterxml.jackson.databind.ObjectMapper", JsonMessageConverterSelector.class.getClassLoader()) &&
			ClassUtils.isPresent("com.fasterxml.jackson.core.JsonGenerator", JsonMessageConverterSelector.class.getClassLoader());

	protected static final boolean GSON_AVAILABLE = ClassUtils.isPresent("com.google.gson.Gson", JsonMessageConverterSelector.class.getClassLoader());

	public HttpMessageConverter<Object> createJsonMessageConverter() {
		// Gson is checked first, so with both libraries present Gson wins; with neither,
		// NoParserException is thrown.
		if (GSON_AVAILABLE) {
			return createGsonMessageConverter();
		} else if (JACKSON_2_AVAILABLE) {
			return createJackson2MessageConverter();
		} else {
			throw new NoParserException("No supported JSON parser library found on classpath");
		}
	}

	public HttpMessageConverter<Object> createGsonMessageConverter() {
		// A new creator is made per call, so its cache is not reused and each call builds a fresh
		// Gson.
		return new GsonHttpMessageConverterCreator().createJsonMessageConverter();
	}

	public HttpMessageConverter<Object> createJackson2MessageConverter() {
		return new Jackson2HttpMessageConverterCreator().createJsonMessageConverter();
	}

	public static class GsonHttpMessageConverterCreator {

		private Gson cachedGson = null;

		public GsonHttpMessageConverter createJsonMessageConverter() {
			GsonHttpMessageConverter jsonMessageConverter = new GsonHttpMessageConverter();
			jsonMessageConverter.setGson(createGson());
			return jsonMessageConverter;
		}

		public Gson createGson() {
			// Built on the first call only, so configureBuilder runs at most once per creator and
			// later calls return the same instance.
			if (cachedGson == null) {
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
				configureBuilder(builder);
				cachedGson = builder.create();
			}
			return cachedGson;
		}

		public void configureBuilder(GsonBuilder builder) {}
	}

	public static class Jackson2HttpMessageConverterCreator {

		private ObjectMapper cachedObjectMapper = null;

		public HttpMessageConverter<Object> createJsonMessageConverter() {
			MappingJackson2HttpMessageConverter jsonMessageConverter = new MappingJackson2HttpMessageConverter();
			jsonMessageConverter.setObjectMapper(createObjectMapper());
			return jsonMessageConverter;
		}

		public ObjectMapper createObjectMapper() {
			if (cachedObjectMapper == null) {
				ObjectMapper objectMapper = new ObjectMapper();
				// Nulls are left out of written JSON, and unknown incoming properties are skipped
				// instead of failing the read.
				objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				// Deserializers that honor this setting keep the input's time zone, and standard
				// dates are written as text rather than numeric timestamps.
				objectMapper.configure(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE, false);
				objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
				objectMapper.registerModule(new DateTimeJacksonModule());

				// Runs after the defaults and the DateTime module are applied, so overrides can
				// change any of them before the mapper is cached.
				configureBuilder(objectMapper);
				cachedObjectMapper = objectMapper;
			}
			return cachedObjectMapper;
		}

		public void configureBuilder(ObjectMapper objectMapper) {}
	}
}
