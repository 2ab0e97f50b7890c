/*
 * Builds a DefaultIdentityAuthClient whose operations go over Retrofit. The URL-only constructor
 * passes a null tenant. The tenant constructor wraps a new OkHttpClient and the shared IdsGson
 * instance in an IasRetrofitFactory, and that factory is wrapped in AndroidIdentityAuthOperations
 * before it reaches the superclass.
 */
package com.ixrerex.android.identity.auth.client.impl;

import com.ixrerex.android.identity.auth.client.network.AndroidIdentityAuthOperations;
import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.identity.auth.client.IdentityAuthOperations;
import com.ixrerex.identity.auth.client.impl.DefaultIdentityAuthClient;

import okhttp3.OkHttpClient;

public class AndroidIdentityAuthClient extends DefaultIdentityAuthClient {

    public AndroidIdentityAuthClient(String baseUrl) {
        this(baseUrl, null);
    }

    public AndroidIdentityAuthClient(String baseUrl, String tenantId) {
        this(new IasRetrofitFactory(baseUrl, new OkHttpClient(), tenantId, IdsGson.instance()));
    }

    public AndroidIdentityAuthClient(IasRetrofitFactory mttRetrofitFactory) {
        this(new AndroidIdentityAuthOperations(mttRetrofitFactory));
    }

    /**
     * Lets subclasses hand any IdentityAuthOperations straight to the superclass, skipping the
     * Retrofit setup above.
     */
    protected AndroidIdentityAuthClient(IdentityAuthOperations identityAuthOperations) {
        super(identityAuthOperations);
    }

}
