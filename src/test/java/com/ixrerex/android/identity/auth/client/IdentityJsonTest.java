/*
 * Pins the JSON forms shared with the identity service. Where a test loops, it runs the same
 * checks against both Gson instances the library builds: the IdsGson one used with Retrofit and
 * the one from the Spring converter creator. A drift in either set-up fails the test. Enums travel
 * as lower-case values or numeric code strings, and DateTime as ISO-8601 with milliseconds and
 * offset. A separate check shows that a refused AuthorizationResult survives Java serialization.
 */
package com.ixrerex.android.identity.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthorizationResult;
import com.ixrerex.identity.auth.client.HttpIdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.UserType;
import com.ixrerex.identity.auth.client.impl.json.IdentityAuthJsonMessageConverterSelector.IdentityAuthGsonHttpMessageConverterCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/**
 * Wire forms the identity service and the app agree on, in both Gson set-ups (Retrofit and Spring).
 */
public class IdentityJsonTest {

    private final Gson retrofitGson = IdsGson.instance();
    private final Gson springGson = new IdentityAuthGsonHttpMessageConverterCreator().createGson();

    @Test
    public void userTypeTravelsAsItsLowerCaseValue() {
        User user = new User();
        user.setType(UserType.GUEST);
        for (Gson gson : new Gson[]{retrofitGson, springGson}) {
            JsonObject json = gson.toJsonTree(user).getAsJsonObject();
            assertEquals("guest", json.get("type").getAsString());
            // Reading goes the other way, from the lower-case string back to the enum constant.
            assertEquals(UserType.APPLICATION, gson.fromJson("{\"type\":\"application\"}", User.class).getType());
        }
        // a user without type is written without one
        assertFalse(springGson.toJsonTree(new User()).getAsJsonObject().has("type"));
    }

    @Test
    public void errorCodeTravelsAsItsCode() {
        // The error code arrives as a quoted string, not a JSON number, and must still map to its
        // enum constant.
        String body = "{\"errorCode\":\"5001\",\"messageCode\":\"auth.invalid\",\"defaultMessage\":\"Invalid credentials\"}";
        for (Gson gson : new Gson[]{retrofitGson, springGson}) {
            IdentityAuthErrorResponse error = gson.fromJson(body, IdentityAuthErrorResponse.class);
            assertEquals(IdentityAuthErrorCode.AUTHENTICATION_INVALID_CREDENTIALS, error.getErrorCode());
        }
        // Only the Retrofit instance is checked for writing. The output is a JSON string literal,
        // quotes included.
        assertEquals("\"7000\"", retrofitGson.toJson(IdentityAuthErrorCode.USER_ALREADY_EXISTS));
    }

    @Test
    public void dateTimeIsIsoWithMillisAndOffset() {
        // A non-zero offset and a non-zero millisecond part, so dropping either one changes the
        // written text.
        DateTime expires = new DateTime(2017, 3, 1, 10, 15, 30, 250, DateTimeZone.forOffsetHours(8));
        Authentication authentication = new Authentication();
        authentication.setExpiresAt(expires);
        for (Gson gson : new Gson[]{retrofitGson, springGson}) {
            JsonObject json = gson.toJsonTree(authentication).getAsJsonObject();
            assertEquals("2017-03-01T10:15:30.250+08:00", json.get("expiresAt").getAsString());
            // DateTime.equals compares chronology as well as instant, so the value read back must
            // keep the +08:00 zone, not just the same moment.
            assertEquals(expires, gson.fromJson(json, Authentication.class).getExpiresAt());
        }
    }

    @Test
    public void dateTimeIsReadLeniently() {
        // Only the Retrofit set-up is checked against these looser input forms.
        Gson gson = IdsGson.instance();
        Authentication withoutMillis = gson.fromJson("{\"createdAt\":\"2017-03-01T02:15:30Z\"}", Authentication.class);
        assertEquals(new DateTime(2017, 3, 1, 2, 15, 30, DateTimeZone.UTC).getMillis(), withoutMillis.getCreatedAt().getMillis());
        // 1488334530000 is the same instant as the string read above, given as epoch milliseconds
        // instead of text.
        Authentication epoch = gson.fromJson("{\"createdAt\":1488334530000}", Authentication.class);
        assertEquals(1488334530000L, epoch.getCreatedAt().getMillis());
        // A JSON null becomes a null field rather than an exception.
        assertNull(gson.fromJson("{\"createdAt\":null}", Authentication.class).getCreatedAt());
    }

    @Test
    public void aRefusedAuthorizationIsSerializableLikeAGrantedOne() throws Exception {
        // For the round trip to work, AuthorizationResult and what it keeps of the error response
        // must be Serializable; the equality check afterwards shows nothing was lost.
        AuthorizationResult refused = new AuthorizationResult(new HttpIdentityAuthErrorResponse(403,
                new IdentityAuthErrorResponse(IdentityAuthErrorCode.AUTHENTICATION_INVALID_CREDENTIALS, "auth.invalid", "Invalid", null)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(refused);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(refused, read);
    }
}
