/*
 * Supplies the favorites screen with the set of content available on the ground. It asks
 * GroundContentManager for the movie, music and TV lists, collects the global URI of every item in
 * every category and featured list, and gives back one set. The same set is passed to
 * favoritesManager.syncContent before it reaches FavoritesFragment.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.FavoritesFragment;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.productinfo.ProductDataCategory;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class OnGroundFavoritesFragment extends FavoritesFragment {

    /**
     * Set by OnGroundFavoritesFragment_MembersInjector, which must run, through inject, before
     * availableContentObservable is used.
     */
    @Inject FavoritesManager favoritesManager;
    @Inject GroundContentManager contentManager;

    public static OnGroundFavoritesFragment newInstance() {
        return new OnGroundFavoritesFragment();
    }

    @Override
    protected void inject(AppDaggerComponent component) {
        component.ifeComponent().inject(this);
    }

    @Override
    protected Observable<Set<String>> availableContentObservable() {
        // The three requests run merged, so their results can arrive in any order; the later set
        // makes the order irrelevant.
        return contentManager.requestMediaList(MediaType.MOVIE)
                .mergeWith(contentManager.requestMediaList(MediaType.MUSIC))
                .mergeWith(contentManager.requestMediaList(MediaType.TV))
                .flatMap(new Func1<ProductDataSet, Observable<List<ProductDataItem>>>() {
                    @Override
                    public Observable<List<ProductDataItem>> call(ProductDataSet productDataSet) {
                        // Each data set turns into one list per category plus one list of its
                        // featured items. For example, categories [a, b] and [c] with featured [a]
                        // give three lists.
                        return Observable.from(productDataSet.getDataCategories())
                                .map(new Func1<ProductDataCategory, List<ProductDataItem>>() {
                                    @Override
                                    public List<ProductDataItem> call(ProductDataCategory productDataCategory) {
                                        return productDataCategory.getItems();
                                    }
                                }).mergeWith(Observable.just(productDataSet.getFeaturedItems()));
                    }
                }).flatMap(new Func1<List<ProductDataItem>, Observable<ProductDataItem>>() {
                    @Override
                    public Observable<ProductDataItem> call(List<ProductDataItem> productDataItems) {
                        return Observable.from(productDataItems);
                    }
                }).map(new Func1<ProductDataItem, String>() {
                    @Override
                    public String call(ProductDataItem productDataItem) {
                        return productDataItem.getGlobalUri();
                    }
                }).toList().map(new Func1<List<String>, Set<String>>() {
                    @Override
                    public Set<String> call(List<String> globalUrls) {
                        // The HashSet drops duplicates, such as an item that is both featured and
                        // in a category, giving {a, b, c}. syncContent then runs once for each
                        // subscription.
                        Set<String> available = new HashSet<String>(globalUrls);
                        favoritesManager.syncContent(available);
                        return available;
                    }
                });
    }

    /**
     * Text shown when content is not available on the ground, taken from string resources.
     */
    @Override
    protected String unavailableContentMessage() {
        return getString(R.string.ife_favourites_not_available_on_ground);
    }

}
