/*
 * Declares how the login layer's network and authentication objects are built for dependency
 * injection. The two REST interfaces come from the RestAdapter qualified as "SIA". The IAS
 * Retrofit factory is configured from string resources. The identity auth wrapper is assembled
 * from that factory plus the authentication and credentials providers declared below, and the
 * IdentityAuthClient binding resolves to that same wrapper.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrerex.android.accounts.AccountsCredentialsProvider;
import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;
import com.ixrerex.android.silkair.R;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.IdentityAuthClient;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

@dagger.Module
public class LoginModule {

  /**
   * Resource id of the endpoint string read in provideIasRetrofitFactory. The text itself is
   * looked up from the Context at provide time, not stored here.
   */
  private static final int IAPS_ENDPOINT_RES =
      R.string.silkair_auto_provisioning_endpoint;

  @Provides
  @Singleton
  public RegistrationApi provideRegistrationApi(@Named("SIA") RestAdapter siaRestAdapter) {
    return siaRestAdapter.create(RegistrationApi.class);
  }

  @Provides
  @Singleton
  public ProfileApi provideProfileApi(@Named("SIA") RestAdapter siaRestAdapter) {
    return siaRestAdapter.create(ProfileApi.class);
  }

  @Provides
  @Singleton
  public IasRetrofitFactory provideIasRetrofitFactory(Context context, OkHttpClient ok3Client,
                                               Gson gson) {
    return new IasRetrofitFactory(context.getString(IAPS_ENDPOINT_RES), ok3Client,
        context.getString(R.string.app_tenant_id), gson);
  }

  @Provides
  @Singleton
  public AndroidIdentityAuthWrapper provideAndroidIdentityAuthWrapper(IasRetrofitFactory iasRetrofitFactory,
                                                               SharedPrefsAuthenticationProvider authenticationProvider,
                                                               CredentialsProvider credentialsProvider) {

    // The wrapper receives both providers through setters after construction, so it is only fully
    // configured once the two following calls have run.
    AndroidIdentityAuthWrapper identityAuthClient = new AndroidIdentityAuthWrapper(iasRetrofitFactory);
    identityAuthClient.setAuthenticationProvider(authenticationProvider);
    identityAuthClient.setCredentialsProvider(credentialsProvider);
    return identityAuthClient;
  }

  @Provides
  @Singleton
  public IdentityAuthClient provideIdentityAuthClient(AndroidIdentityAuthWrapper androidIdentityAuthClient) {
    // No new client is created here; the IdentityAuthClient binding is the wrapper instance passed
    // in, already configured by provideAndroidIdentityAuthWrapper.
    return androidIdentityAuthClient;
  }

  @Provides
  @Singleton
  public SharedPrefsAuthenticationProvider sharedPrefsAuthenticationProvider(Context context) {
    return new SharedPrefsAuthenticationProvider(context);
  }

  @Provides
  @Singleton
  public CredentialsProvider credentialsProvider(Context context) {
    // The returned provider is built around a SharedPrefsCredentialsProvider created from the same
    // context.
    return new AccountsCredentialsProvider(context, new SharedPrefsCredentialsProvider(context));
  }

}
