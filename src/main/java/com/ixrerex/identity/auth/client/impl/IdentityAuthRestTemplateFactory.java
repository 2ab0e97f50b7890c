/*
 * RestTemplate factory for the identity service: it supplies the identity JSON converter, installs
 * request interceptors built from the base URL and the default tenant id, and sends error
 * responses to IdentityAuthResponseErrorHandler.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.impl.json.IdentityAuthJsonMessageConverterSelector;
import com.ixrerex.platform.common.client.impl.BaseUrlHttpRequestInterceptor;
import com.ixrerex.platform.common.client.impl.RestTemplateFactory;
import com.ixrerex.platform.common.client.impl.TenantIdHttpRequestInterceptor;

import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.ResponseErrorHandler;

public class IdentityAuthRestTemplateFactory extends RestTemplateFactory {
    private String baseUrl;
    private String defaultTenantId;

    public IdentityAuthRestTemplateFactory(String baseUrl) {
        // No default tenant id is set; the tenant interceptor is still installed, with null.
        this(baseUrl, null);
    }

    public IdentityAuthRestTemplateFactory(String baseUrl, String defaultTenantId) {
        this.baseUrl = baseUrl;
        this.defaultTenantId = defaultTenantId;
    }

    @Override
    protected HttpMessageConverter<Object> createJsonMessageConverter() {
        return new IdentityAuthJsonMessageConverterSelector().createJsonMessageConverter();
    }

    @Override
    protected void configureHttpRequestInterceptors(List<ClientHttpRequestInterceptor> interceptors) {
        // Interceptors are added in this order, base URL first, after any the list already holds.
        interceptors.add(new BaseUrlHttpRequestInterceptor(baseUrl));
        interceptors.add(new TenantIdHttpRequestInterceptor(defaultTenantId));
    }

    @Override
    protected ResponseErrorHandler getResponseErrorHandler() {
        // Builds the handler with the inherited jsonMessageConverter field, so error bodies are
        // parsed by whatever converter that field holds when this is called.
        return new IdentityAuthResponseErrorHandler(jsonMessageConverter);
    }

}
