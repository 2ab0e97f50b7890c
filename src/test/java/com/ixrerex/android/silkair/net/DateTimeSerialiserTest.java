package com.ixrerex.android.silkair.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class DateTimeSerialiserTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeSerialiser()).create();

    @Test
    public void writesIsoWithMillisAndOffset() {
        DateTime time = new DateTime(2024, 5, 1, 8, 30, DateTimeZone.forOffsetHours(8));
        assertEquals("\"2024-05-01T08:30:00.000+08:00\"", gson.toJson(time));
    }

    @Test
    public void readsLenientlyAndKeepsTheOffset() {
        DateTime withOffset = gson.fromJson("\"2024-05-01T08:30:00.000+08:00\"", DateTime.class);
        assertEquals(DateTimeZone.forOffsetHours(8), withOffset.getZone());
        assertEquals(new DateTime(2024, 5, 1, 0, 30, DateTimeZone.UTC).getMillis(), withOffset.getMillis());
        assertEquals(withOffset.getMillis(), gson.fromJson("\"2024-05-01T00:30:00Z\"", DateTime.class).getMillis());
        assertEquals(new DateTime(2024, 5, 1, 0, 0, DateTimeZone.UTC).getMillis(),
                gson.fromJson("\"2024-05-01T00:00Z\"", DateTime.class).getMillis());
    }
}
