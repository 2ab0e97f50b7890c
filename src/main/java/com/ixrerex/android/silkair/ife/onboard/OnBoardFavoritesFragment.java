/*
 * Works out which favourites exist on the current flight. availableContentObservable requests the
 * categories of movies, music and TV for one seat class, flattens them into items, and collects
 * every item's globalUri into a set. Before emitting that set, it passes it to the favorites
 * manager. unavailableContentMessage supplies the text for favourites that are not on board.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.ContentCategory;
import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.FavoritesFragment;
import com.ixrerex.android.silkair.ife.FavoritesManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class OnBoardFavoritesFragment extends FavoritesFragment {

    public static OnBoardFavoritesFragment newInstance() {
        return new OnBoardFavoritesFragment();
    }

    @Inject ContentManager contentManager;
    @Inject FavoritesManager favoritesManager;

    @Override protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override protected Observable<Set<String>> availableContentObservable() {
        // One seat class value is used for all three requests, so the set spans the same scope for
        // movies, music and TV.
        final ContentManager.SeatClass seatClass = ContentManager.SeatClass.ALL;
        // mergeWith interleaves the three category streams. Order does not matter, since the
        // result ends up in a set. An error from any of the three requests fails the whole chain.
        return contentManager.getCategories(seatClass, ContentManager.RootCategory.MOVIES)
                .mergeWith(contentManager.getCategories(seatClass, ContentManager.RootCategory.MUSIC))
                .mergeWith(contentManager.getCategories(seatClass, ContentManager.RootCategory.TV))
                .flatMap(new Func1<List<ContentCategory>, Observable<ContentCategory>>() {
                    @Override public Observable<ContentCategory> call(List<ContentCategory> contentCategories) {
                        return Observable.from(contentCategories);
                    }
                })
                .map(new Func1<ContentCategory, List<ContentCategory.Item>>() {
                    @Override
                    public List<ContentCategory.Item> call(ContentCategory contentCategory) {
                        return contentCategory.getItems();
                    }
                })
                .flatMap(new Func1<List<ContentCategory.Item>, Observable<ContentCategory.Item>>() {
                    @Override
                    public Observable<ContentCategory.Item> call(List<ContentCategory.Item> items) {
                        return Observable.from(items);
                    }
                })
                .map(new Func1<ContentCategory.Item, String>() {
                    @Override public String call(ContentCategory.Item item) {
                        return item.globalUri;
                    }
                })
                .toList()
                .map(new Func1<List<String>, Set<String>>() {
                    @Override public Set<String> call(List<String> globalUrl) {
                        // The HashSet drops duplicates; a URI listed under two categories counts
                        // once.
                        Set<String> globalUrls = new HashSet<>(globalUrl);

                        // notify FavoriteManager about actual global uris
                        favoritesManager.syncContent(globalUrls);

                        return globalUrls;
                    }
                });
    }

    /**
     * Text comes from a string resource, so getString needs the fragment to be attached.
     */
    @Override protected String unavailableContentMessage() {
        return getString(R.string.ife_favourites_not_available_on_flight);
    }
}
