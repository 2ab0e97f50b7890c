/*
 * Configures the HTTP client for requests made by the identity-auth client itself. After the base
 * factory's own changes, it appends a language interceptor, a tenant-id interceptor and a token
 * interceptor backed by the given IdentityAuthClient.
 */
package com.ixrerex.android.identity.auth.client.network;

import com.google.gson.Gson;
import com.ixrerex.android.identity.auth.client.network.interceptor.IdentityAuthTokenInterceptor;
import com.ixrerex.android.identity.auth.client.network.interceptor.TenantIdInterceptor;
import com.ixrerex.android.retrofit.client.BaseRetrofitFactory;
import com.ixrerex.android.retrofit.client.interceptors.OkHttpLangaugeInterceptor;
import com.ixrerex.identity.auth.client.IdentityAuthClient;

import okhttp3.OkHttpClient;

public class AuthRetrofitFactory extends BaseRetrofitFactory {
	
	private final String tenantId;
	private final IdentityAuthClient identityAuthClient;
	
	public AuthRetrofitFactory(String endpointUrl, OkHttpClient okHttpClient, String tenantId, Gson gsonParser, IdentityAuthClient identityAuthClient) {
		super(endpointUrl, okHttpClient, gsonParser);
		
		this.tenantId = tenantId;
		this.identityAuthClient = identityAuthClient;
	}
	
	@Override
	protected OkHttpClient.Builder modifyOkHttpClient(OkHttpClient.Builder okHttpClientBuilder) {
		// The base changes are applied first, then the three interceptors are added in this order.
		super.modifyOkHttpClient(okHttpClientBuilder);
		
		return okHttpClientBuilder
				.addInterceptor(new OkHttpLangaugeInterceptor())
				.addInterceptor(new TenantIdInterceptor(tenantId))
				.addInterceptor(new IdentityAuthTokenInterceptor(identityAuthClient));
	}

}
