/*
 * Adds a tenant ID header to each outgoing request. The value comes from TenantContextHolder when
 * it has text, and otherwise from the default passed to the constructor. As with the language
 * interceptor, the value is worked out whenever the wrapped request's headers are read, not when
 * intercept is called.
 */
package com.ixrerex.platform.common.client.impl;

import com.ixrerex.platform.common.context.tenant.TenantContextHolder;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.springframework.util.StringUtils;

/**
 * The {@link TenantIdHttpRequestInterceptor} allows calls to backend services with
 * a tenant ID header.
 *
 */
public class TenantIdHttpRequestInterceptor implements ClientHttpRequestInterceptor {
	
	public static final String X_MTT_TENANT_ID_HEADER = "X-MTT-Tenant-ID";
	
	private String defaultTenantId;

	public TenantIdHttpRequestInterceptor(String defaultTenantId) { 
		this.defaultTenantId = defaultTenantId;
	}
	
	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {

		HttpRequestWrapper wrapper = new HttpRequestWrapper(request) {
			
			@Override
			public HttpHeaders getHeaders() {
				HttpHeaders headers = super.getHeaders();
				
				String tenantId = TenantContextHolder.getTenantId();
				
				// hasText rejects null, empty and whitespace-only values, so a context tenant of "
				// " falls back to the default.
				if (!StringUtils.hasText(tenantId)) {
					tenantId = defaultTenantId;
				}
				// If the default also lacks text, no header is sent at all rather than an empty
				// one.
				if (StringUtils.hasText(tenantId)) {
					headers.add(X_MTT_TENANT_ID_HEADER, tenantId);
				}
				
				return headers;
			}
			
		};
		
		return execution.execute(wrapper, body);
	}

}
