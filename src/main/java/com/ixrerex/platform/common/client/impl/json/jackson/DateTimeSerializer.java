package com.ixrerex.platform.common.client.impl.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Writes a Joda DateTime as ISO-8601 text with millis and offset, the form DateTimeDeserializer
 * reads back.
 */
public class DateTimeSerializer extends JsonSerializer<DateTime> {

	@Override
	public void serialize(DateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeString(ISODateTimeFormat.dateTime().print(value));
	}

}
