/*
 * Dagger-style injector for OnBoardFavoritesFragment with four providers. Picasso, the favorites
 * manager and the data loading component go into base FavoritesFragment fields through
 * FavoritesFragment_MembersInjector. After that, contentManager and the subclass's own
 * favoritesManager field are set directly. create and the constructor only keep the providers; the
 * fields are filled on each injectMembers call.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.silkair.ife.FavoritesFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import java.util.Set;

import javax.inject.Provider;

public final class OnBoardFavoritesFragment_MembersInjector
		implements MembersInjector<OnBoardFavoritesFragment> {
	/**
	 * Picasso feeds only the base-class field; the subclass does not hold its own.
	 */
	private final Provider<Picasso> picassoProvider;
	private final Provider<FavoritesManager> favoritesManagerProvider;
	private final Provider<DataLoadingComponent<Set<String>>>
	dataLoadingComponentProvider;
	private final Provider<ContentManager> contentManagerProvider;

	public OnBoardFavoritesFragment_MembersInjector(
			Provider<Picasso> picassoProvider,
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<Set<String>>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		// Asserts work only with assertions enabled; otherwise a null provider slips through and
		// fails at its first get().
		assert picassoProvider != null;
		this.picassoProvider = picassoProvider;
		assert favoritesManagerProvider != null;
		this.favoritesManagerProvider = favoritesManagerProvider;
		assert dataLoadingComponentProvider != null;
		this.dataLoadingComponentProvider = dataLoadingComponentProvider;
		assert contentManagerProvider != null;
		this.contentManagerProvider = contentManagerProvider;
	}

	public static MembersInjector<OnBoardFavoritesFragment> create(
			Provider<Picasso> picassoProvider,
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<Set<String>>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		return new OnBoardFavoritesFragment_MembersInjector(
				picassoProvider,
				favoritesManagerProvider,
				dataLoadingComponentProvider,
				contentManagerProvider);
	}

	@Override
	public void injectMembers(OnBoardFavoritesFragment instance) {
		// A null fragment fails here with a clear message rather than inside a static setter.
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		FavoritesFragment_MembersInjector.injectPicasso(instance, picassoProvider);
		// favoritesManagerProvider is read twice, here for the base field and again below for the
		// subclass field. The two fields hold the same object only if the provider returns the
		// same instance each time.
		FavoritesFragment_MembersInjector.injectFavoritesManager(
				instance, favoritesManagerProvider);
		FavoritesFragment_MembersInjector.injectDataLoadingComponent(
				instance, dataLoadingComponentProvider);
		// Subclass fields are filled after all base fields, so a base setter cannot overwrite
		// them.
		instance.contentManager = contentManagerProvider.get();
		instance.favoritesManager = favoritesManagerProvider.get();
	}

	public static void injectContentManager(
			OnBoardFavoritesFragment instance,
			Provider<ContentManager> contentManagerProvider) {
		instance.contentManager = contentManagerProvider.get();
	}

	/**
	 * Sets only the subclass's favoritesManager; the base-class field of the same type is left as
	 * it was.
	 */
	public static void injectFavoritesManager(
			OnBoardFavoritesFragment instance,
			Provider<FavoritesManager> favoritesManagerProvider) {
		instance.favoritesManager = favoritesManagerProvider.get();
	}
}
