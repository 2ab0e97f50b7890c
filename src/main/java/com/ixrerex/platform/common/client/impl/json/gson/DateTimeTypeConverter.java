/*
 * Converts Joda DateTime to and from JSON for Gson. serialize prints with a fixed ISO formatter,
 * and deserialize takes either a JSON number, read as epoch millis, or a string, read by a lenient
 * ISO parser. Both formatters are immutable Joda objects kept in static fields, so one instance of
 * each serves every call.
 */
package com.ixrerex.platform.common.client.impl.json.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Gson adapter for Joda DateTime. Writes ISO-8601 with millis and offset
 * ("2017-03-01T10:15:30.000+08:00"); reads any ISO-8601 date or date-time, keeping its offset, and
 * epoch milliseconds given as a number. Gson handles JSON null itself.
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    private static final DateTimeFormatter PRINTER = ISODateTimeFormat.dateTime();
    /**
     * withOffsetParsed makes the result carry the offset written in the text instead of moving it
     * to the default zone, so "10:15:30+08:00" comes back as 10:15:30 at +08:00.
     */
    private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(PRINTER.print(src));
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // The number check comes first, so a value such as 1488334530000 becomes that instant
            // in the default zone and never reaches the text parser.
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                return new DateTime(json.getAsLong());
            }
            String text = json.getAsString().trim();
            // An empty or blank string gives null rather than an error.
            return text.isEmpty() ? null : PARSER.parseDateTime(text);
        } catch (IllegalArgumentException | UnsupportedOperationException | IllegalStateException e) {
            // Parser failures and getAsString on an object or on an array that is not one element
            // all end here, reported as one JsonParseException that carries the offending JSON.
            throw new JsonParseException("Not a date-time: " + json, e);
        }
    }
}
