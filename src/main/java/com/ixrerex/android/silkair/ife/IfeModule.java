/*
 * Dagger module that supplies one singleton InternalStorageAdapter for favorites entries, named
 * FAVORITES, built on the favorites_storage storage name.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class IfeModule {
    private static final String STORAGE_NAME = "favorites_storage";

    @Provides
    @Singleton
    @Named("FAVORITES")
    public InternalStorageAdapter<FavoritesManager.StampedContentMedia> provideFavoritesStorageAdapter(Context context) {
        return new InternalStorageAdapter<>(context, STORAGE_NAME);
    }

}
