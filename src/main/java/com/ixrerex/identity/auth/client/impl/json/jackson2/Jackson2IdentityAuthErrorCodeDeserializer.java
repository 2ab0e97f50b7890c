/*
 * Jackson counterpart of the Gson error code deserializer: it takes the text of the parser's
 * current token and maps it through IdentityAuthErrorCode.getErrorCode, so both JSON libraries
 * resolve codes through the same lookup.
 */
package com.ixrerex.identity.auth.client.impl.json.jackson2;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;

import java.io.IOException;

public class Jackson2IdentityAuthErrorCodeDeserializer extends
		JsonDeserializer<IdentityAuthErrorCode> {

	@Override
	public IdentityAuthErrorCode deserialize(JsonParser jp,
			DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		return IdentityAuthErrorCode.getErrorCode(jp.getText());
	}

}
