/*
 * Reads a Joda DateTime from a JSON value, trying ISO 8601 first and falling back to the mapper's
 * own date parsing.
 */
package com.ixrerex.platform.common.client.impl.json.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

import org.joda.time.DateTime;

public class DateTimeDeserializer extends JsonDeserializer<DateTime> {

	@Override
	public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		try {
			// DateTime.parse throws IllegalArgumentException for non-ISO text, which triggers the
			// fallback.
			return DateTime.parse(jp.getValueAsString());
		} catch (IllegalArgumentException iae) {
			// Not an ISO date, fall back to the context's date parsing
			Date d = ctxt.parseDate(jp.getValueAsString());
			return new DateTime(d);
		}
	}

}
