/*
 * Writes a user type as a plain JSON string holding its getValue result, which is the form
 * Jackson2UserTypeDeserializer reads back through UserType.getUserType.
 */
package com.ixrerex.identity.auth.client.impl.json.jackson2;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.ixrerex.identity.auth.client.UserType;

import java.io.IOException;

public class Jackson2UserTypeSerializer extends JsonSerializer<UserType> {
	@Override
	public void serialize(UserType userType, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		jgen.writeString(userType.getValue());
	}
}
