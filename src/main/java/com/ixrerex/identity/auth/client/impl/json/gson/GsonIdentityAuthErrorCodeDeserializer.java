/*
 * Lets Gson turn a JSON element into an IdentityAuthErrorCode by reading it as a string and
 * looking that string up through IdentityAuthErrorCode.getErrorCode; the Gson selector registers
 * it for that type.
 */
package com.ixrerex.identity.auth.client.impl.json.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;

import java.lang.reflect.Type;

public class GsonIdentityAuthErrorCodeDeserializer implements
		JsonDeserializer<IdentityAuthErrorCode> {
	@Override
	public IdentityAuthErrorCode deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		return IdentityAuthErrorCode.getErrorCode(json.getAsString());
	}

}
