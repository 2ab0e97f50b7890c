/*
 * Dagger module that supplies a singleton FaqApi by having the RestAdapter qualified as "SIA"
 * create an implementation of the interface.
 */
package com.ixrerex.android.silkair.faq;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class FaqModule {

    @Provides
    @Singleton
    public FaqApi provideFaqApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(FaqApi.class);
    }
}
