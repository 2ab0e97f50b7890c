/*
 * Reads a user type from the current token's text through UserType.getUserType, which must accept
 * every string that Jackson2UserTypeSerializer writes from getValue so that values survive a round
 * trip.
 */
package com.ixrerex.identity.auth.client.impl.json.jackson2;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.ixrerex.identity.auth.client.UserType;

import java.io.IOException;

public class Jackson2UserTypeDeserializer extends JsonDeserializer<UserType> {

	@Override
	public UserType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		return UserType.getUserType(jp.getText());
	}

}
