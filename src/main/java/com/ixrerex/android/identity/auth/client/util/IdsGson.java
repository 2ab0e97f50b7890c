/*
 * Supplies one shared Gson configured with adapters for UserType, joda DateTime and
 * IdentityAuthErrorCode, so the two enums serialize as their string values rather than their
 * constant names. The instance is built on the first call to instance(), and the same object is
 * returned afterwards. Both nested adapters read a JSON string by matching it, case-insensitively,
 * against each enum constant's code or value, and they map JSON null to a null result.
 */
package com.ixrerex.android.identity.auth.client.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ixrerex.platform.common.client.impl.json.gson.DateTimeTypeConverter;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.UserType;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Gson Singleton
 */
public class IdsGson {

    private static Gson gson;

    public static Gson instance(){
        if(gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(UserType.class, new UserTypeAdapter())
                    .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
                    .registerTypeAdapter(IdentityAuthErrorCode.class, new IdentityAuthErrorCodeAdapter())
                    .create();
        }
        return gson;
    }

    public static class IdentityAuthErrorCodeAdapter extends TypeAdapter<IdentityAuthErrorCode> {

        @Override
        public void write(JsonWriter out, IdentityAuthErrorCode value) throws IOException {
            // Writes only the code string, the same form that read() accepts back.
            out.value(value.getCode());
        }

        @Override
        public IdentityAuthErrorCode read(JsonReader in) throws IOException {

            // Matching is case-insensitive, so code strings differing only in letter case resolve
            // to the same constant. An unmatched string throws IllegalArgumentException rather
            // than yielding null.
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                
                for (IdentityAuthErrorCode error : IdentityAuthErrorCode.values()) {
                    if (error.getCode().equalsIgnoreCase(value)) {
                        return error;
                    }
                }

                throw new IllegalArgumentException("no IdentityAuthErrorCode found for : " + value);
            }

            // A JSON null is consumed and maps to null, and any other token type also yields null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            }
            return null;
        }


    }

    public static class UserTypeAdapter extends TypeAdapter<UserType> {

        @Override
        public void write(JsonWriter out, UserType value) throws IOException {
            // Null is written as JSON null, matching how read() turns JSON null back into null.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.getValue());
        }

        @Override
        public UserType read(JsonReader in) throws IOException {

            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                for (UserType type : UserType.values()) {
                    if (type.getValue().equalsIgnoreCase(value)) {
                        return type;
                    }
                }

                throw new IllegalArgumentException("no UserType found for type : " + value);
            }

            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            }
            return null;
        }
    }

}
