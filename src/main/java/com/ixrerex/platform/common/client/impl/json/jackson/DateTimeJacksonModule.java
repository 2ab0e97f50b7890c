/*
 * Bundles the custom DateTime serializer and deserializer into one Jackson module, so a mapper
 * picks up both with a single registerModule call.
 */
package com.ixrerex.platform.common.client.impl.json.jackson;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.joda.time.DateTime;

public class DateTimeJacksonModule extends SimpleModule {

	private static final long serialVersionUID = 1L;

	public DateTimeJacksonModule() {
		super("DateTimeJacksonModule", new Version(1, 0, 0, null, null, null));
		addSerializer(DateTime.class, new DateTimeSerializer());
		addDeserializer(DateTime.class, new DateTimeDeserializer());
	}

}
