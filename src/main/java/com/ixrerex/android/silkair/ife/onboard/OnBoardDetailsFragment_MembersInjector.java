/*
 * Dagger-style injector that fills an OnBoardDetailsFragment from three providers. The favorites
 * manager and the data loading component go into base-class fields through
 * MediaDetailsFragment_MembersInjector, and contentManager is set directly. The constructor and
 * create only keep the providers; the fields are filled on each injectMembers call.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardDetailsFragment_MembersInjector
		implements MembersInjector<OnBoardDetailsFragment> {
	private final Provider<FavoritesManager> favoritesManagerProvider;
	private final Provider<DataLoadingComponent<ContentMedia>>
	dataLoadingComponentProvider;
	private final Provider<ContentManager> contentManagerProvider;

	public OnBoardDetailsFragment_MembersInjector(
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<ContentMedia>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		// These asserts check only when assertions are enabled at runtime; otherwise a null
		// provider is accepted here and fails later at get().
		assert favoritesManagerProvider != null;
		this.favoritesManagerProvider = favoritesManagerProvider;
		assert dataLoadingComponentProvider != null;
		this.dataLoadingComponentProvider = dataLoadingComponentProvider;
		assert contentManagerProvider != null;
		this.contentManagerProvider = contentManagerProvider;
	}

	public static MembersInjector<OnBoardDetailsFragment> create(
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<ContentMedia>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		return new OnBoardDetailsFragment_MembersInjector(
				favoritesManagerProvider,
				dataLoadingComponentProvider,
				contentManagerProvider);
	}

	@Override
	public void injectMembers(OnBoardDetailsFragment instance) {
		// A null fragment is rejected up front with a clear message instead of failing inside one
		// of the field setters.
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		// The base-class fields are filled before the subclass field. Whether each get() gives a
		// new or a shared object depends on the provider.
		MediaDetailsFragment_MembersInjector.injectFavoritesManager(
				instance, favoritesManagerProvider);
		MediaDetailsFragment_MembersInjector.injectDataLoadingComponent(
				instance, dataLoadingComponentProvider);
		instance.contentManager = contentManagerProvider.get();
	}

	/**
	 * Sets only contentManager and leaves the base-class fields untouched.
	 */
	public static void injectContentManager(
			OnBoardDetailsFragment instance,
			Provider<ContentManager> contentManagerProvider) {
		instance.contentManager = contentManagerProvider.get();
	}
}
