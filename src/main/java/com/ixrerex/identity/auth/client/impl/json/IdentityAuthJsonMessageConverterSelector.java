/*
 * Builds JSON HTTP message converters that can read the identity auth error code and both read and
 * write the user type, for whichever of Jackson 2 or Gson the inherited selector uses. Each
 * override creates a fresh creator from the nested classes below and delegates to its
 * createJsonMessageConverter. That creator's configureBuilder hook then registers the custom
 * handlers: one module on the Jackson side, two type adapters on the Gson side.
 */
package com.ixrerex.identity.auth.client.impl.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.GsonBuilder;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.UserType;
import com.ixrerex.identity.auth.client.impl.json.gson.GsonIdentityAuthErrorCodeDeserializer;
import com.ixrerex.identity.auth.client.impl.json.jackson2.Jackson2IdentityAuthModule;
import com.ixrerex.platform.common.client.impl.json.JsonMessageConverterSelector;

import org.springframework.http.converter.HttpMessageConverter;

public class IdentityAuthJsonMessageConverterSelector extends JsonMessageConverterSelector {


	@Override
	public HttpMessageConverter<Object> createJackson2MessageConverter() {
		return new IdentityAuthJackson2HttpMessageConverterCreator().createJsonMessageConverter();
	}


	@Override
	public HttpMessageConverter<Object> createGsonMessageConverter() {
		return new IdentityAuthGsonHttpMessageConverterCreator().createJsonMessageConverter();
	}


	public static class IdentityAuthJackson2HttpMessageConverterCreator
			extends Jackson2HttpMessageConverterCreator {

		@Override
		public void configureBuilder(ObjectMapper objectMapper) {
			objectMapper.registerModule(new Jackson2IdentityAuthModule());
		}
	}


	public static class IdentityAuthGsonHttpMessageConverterCreator
			extends GsonHttpMessageConverterCreator {

		@Override
		public void configureBuilder(GsonBuilder builder) {
			builder.registerTypeAdapter(IdentityAuthErrorCode.class,
					new GsonIdentityAuthErrorCodeDeserializer());
			// nullSafe wraps the adapter so a JSON null reads as a null UserType and a null
			// UserType writes as JSON null, without the adapter itself ever seeing null.
			builder.registerTypeAdapter(UserType.class, new IdsGson.UserTypeAdapter().nullSafe());
		}
	}


}
