/*
 * Bundles the identity auth Jackson handlers into one module: error codes are only read, while
 * user types are both read and written. Registering the module on an ObjectMapper, as the Jackson
 * selector does, applies all three handlers at once.
 */
package com.ixrerex.identity.auth.client.impl.json.jackson2;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.UserType;

public class Jackson2IdentityAuthModule extends SimpleModule {

	private static final long serialVersionUID = 1L;

	public Jackson2IdentityAuthModule() {
		super("Jackson2IdentityAuthModule", new Version(1, 0, 0, null, null,
				null));

		// identity auth converters
		addDeserializer(IdentityAuthErrorCode.class,
				new Jackson2IdentityAuthErrorCodeDeserializer());

		addDeserializer(UserType.class,
				new Jackson2UserTypeDeserializer());
		addSerializer(UserType.class,
				new Jackson2UserTypeSerializer());
	}

}
