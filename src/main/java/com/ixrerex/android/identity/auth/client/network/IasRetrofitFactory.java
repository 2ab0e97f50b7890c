/*
 * Configures the HTTP client used by AndroidIdentityAuthOperations. Only language and tenant-id
 * interceptors are added; the bearer token is set per call through the Authorization header
 * parameters of IdentityAuthService.
 */
package com.ixrerex.android.identity.auth.client.network;

import com.google.gson.Gson;
import com.ixrerex.android.identity.auth.client.network.interceptor.TenantIdInterceptor;
import com.ixrerex.android.retrofit.client.BaseRetrofitFactory;
import com.ixrerex.android.retrofit.client.interceptors.OkHttpLangaugeInterceptor;

import okhttp3.OkHttpClient;

public class IasRetrofitFactory extends BaseRetrofitFactory {
	
	private final String tenantId;
	
	public IasRetrofitFactory(String endpointUrl, OkHttpClient okHttpClient, String tenantId, Gson gsonParser) {
		super(endpointUrl, okHttpClient, gsonParser);
		
		this.tenantId = tenantId;
	}
	
	@Override
	protected OkHttpClient.Builder modifyOkHttpClient(OkHttpClient.Builder okHttpClientBuilder) {
		// Base changes first, then the two interceptors in order.
		super.modifyOkHttpClient(okHttpClientBuilder);
		
		return okHttpClientBuilder
				.addInterceptor(new OkHttpLangaugeInterceptor())
				.addInterceptor(new TenantIdInterceptor(tenantId));
	}

}
