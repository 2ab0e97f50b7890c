/*
 * Dagger module that supplies a singleton ContactUsApi, built by Retrofit from the RestAdapter
 * bound under the name "SIA".
 */
package com.ixrerex.android.silkair.contactus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class ContactUsModule {

    @Provides
    @Singleton
    public ContactUsApi provideContactUsApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(ContactUsApi.class);
    }

}
