/*
 * Dagger module that builds the Retrofit BoardingPassApi from the @Named RestAdapter, as a
 * singleton within its component.
 */
package com.ixrerex.android.silkair.boardingpass;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class BoardingPassModule {

    @Provides
    @Singleton
    public BoardingPassApi provideBoardingPassApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(BoardingPassApi.class);
    }
}
