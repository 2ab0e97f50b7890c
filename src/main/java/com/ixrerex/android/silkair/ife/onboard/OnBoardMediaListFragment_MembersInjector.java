/*
 * Dagger-style injector for OnBoardMediaListFragment with three providers. The favorites manager
 * and the data loading component go into base MediaListFragment fields through
 * MediaListFragment_MembersInjector, and contentManager is set directly afterwards. create and the
 * constructor only keep the providers; the fields are filled on each injectMembers call.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ife.MediaListFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardMediaListFragment_MembersInjector
		implements MembersInjector<OnBoardMediaListFragment> {
	private final Provider<FavoritesManager> favoritesManagerProvider;
	/**
	 * The data loading component is typed on Object, matching the Object list that the fragment's
	 * request emits.
	 */
	private final Provider<DataLoadingComponent<Object>>
	dataLoadingComponentProvider;
	private final Provider<ContentManager> contentManagerProvider;

	public OnBoardMediaListFragment_MembersInjector(
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<Object>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		// Asserts are checked only with assertions enabled; otherwise a null provider is accepted
		// and fails at get().
		assert favoritesManagerProvider != null;
		this.favoritesManagerProvider = favoritesManagerProvider;
		assert dataLoadingComponentProvider != null;
		this.dataLoadingComponentProvider = dataLoadingComponentProvider;
		assert contentManagerProvider != null;
		this.contentManagerProvider = contentManagerProvider;
	}

	public static MembersInjector<OnBoardMediaListFragment> create(
			Provider<FavoritesManager> favoritesManagerProvider,
			Provider<DataLoadingComponent<Object>>
					dataLoadingComponentProvider,
			Provider<ContentManager> contentManagerProvider) {
		return new OnBoardMediaListFragment_MembersInjector(
				favoritesManagerProvider,
				dataLoadingComponentProvider,
				contentManagerProvider);
	}

	@Override
	public void injectMembers(OnBoardMediaListFragment instance) {
		// A null fragment is rejected before any provider is read.
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		// Base-class fields are filled first, then the subclass's contentManager.
		MediaListFragment_MembersInjector.injectFavoritesManager(
				instance, favoritesManagerProvider);
		MediaListFragment_MembersInjector.injectDataLoadingComponent(
				instance, dataLoadingComponentProvider);
		instance.contentManager = contentManagerProvider.get();
	}

	/**
	 * Sets only contentManager, leaving both base-class fields untouched.
	 */
	public static void injectContentManager(
			OnBoardMediaListFragment instance,
			Provider<ContentManager> contentManagerProvider) {
		instance.contentManager = contentManagerProvider.get();
	}
}
