/*
 * Lists onboard media of one type, grouped into categories. fetchMedias waits for
 * favoritesManager.launch to emit, then runs createMediaRequestObservable. That method maps the
 * media type to a root category, loads its categories, drops empty ones and wraps the rest as
 * Category objects. The list goes to the data loading component with this fragment as receiver,
 * and createCategorizedItemsAdapter casts it back to build the adapter. Clicking an item opens an
 * OnBoardDetailsFragment for its underlying ContentCategory.Item.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.support.v7.widget.ViewStubCompat;
import android.util.AndroidRuntimeException;
import android.widget.Toast;

import com.ixrerex.android.seatpairing.ContentCategory;
import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.MediaListFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class OnBoardMediaListFragment extends MediaListFragment
        implements CategorisedItemsAdapter.OnItemClickListener<OnBoardMediaListFragment.CategoryItem> {

    @Inject ContentManager contentManager;

    /**
     * Adapter-facing wrapper for a category: the source category supplies the name, and its items
     * are wrapped once in the constructor.
     */
    static class Category implements CategorisedItemsAdapter.Category<CategoryItem> {

        private ContentCategory metadataCategory;
        private List<CategoryItem> medias;

        public Category(ContentCategory metadataCategory) {
            this.metadataCategory = metadataCategory;

            // The list is sized to the item count and filled once, so items added to the source
            // category later do not show up here.
            medias = new ArrayList<>(metadataCategory.getItems().size());
            for (ContentCategory.Item media : metadataCategory.getItems()) {
                medias.add(new CategoryItem(media));
            }
        }

        @Override public String getName() {
            return metadataCategory.title;
        }

        @Override public List<CategoryItem> getItems() {
            // Hands out a read-only view, so the adapter cannot change the wrapped list.
            return Collections.unmodifiableList(medias);
        }

    }

    /**
     * Adapter-facing wrapper for one media entry. It keeps metadataItem so onItemClicked can pass
     * the original item on.
     */
    static class CategoryItem implements CategorisedItemsAdapter.Item {

        private ContentCategory.Item metadataItem;

        public CategoryItem(ContentCategory.Item metadataItem) {
            this.metadataItem = metadataItem;
        }

        @Override public String getTitle() {
            return metadataItem.title;
        }

        @Override public String getThumbImagePath() {
            return metadataItem.thumbImageUri;
        }

    }

    /**
     * createArgs stores the media type, which getMediaType later reads back to pick the root
     * category.
     */
    public static OnBoardMediaListFragment newInstance(@MediaType int mediaType) {
        OnBoardMediaListFragment contentFragment = new OnBoardMediaListFragment();
        contentFragment.setArguments(createArgs(mediaType));
        return contentFragment;
    }

    @Override protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override protected void fetchMedias() {
        // The flatMap starts the category request only after launch emits, and again for each
        // further emission. Any failure in the chain shows a short server error toast; the error
        // view stub is not used.
        dataLoadingComponent.startDataLoading(
                favoritesManager.launch()
                        .flatMap(new Func1<Void, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(Void aVoid) {
                                return createMediaRequestObservable();
                            }
                        })
                , this
                , new DataLoadingComponent.OnDataLoadingFailedListener() {
                    @Override
                    public void onDataLoadingFailed(Throwable throwable, ViewStubCompat
                            errorViewStub) {
                        Toast.makeText(getContext(), R.string.common_server_error, Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }

    @Override protected Observable<Object> createMediaRequestObservable() {
        return contentManager.getCategories(ContentManager.SeatClass.ALL, detectRootCategory())
                .flatMap(new Func1<List<ContentCategory>, Observable<ContentCategory>>() {
                    @Override public Observable<ContentCategory> call(List<ContentCategory>
                                                                              metadataCategories) {
                        return Observable.from(metadataCategories);
                    }
                })
                .filter(new Func1<ContentCategory, Boolean>() {
                    @Override public Boolean call(ContentCategory metadataCategory) {
                        // Categories without items are dropped, so the adapter never gets an empty
                        // section.
                        return !metadataCategory.getItems().isEmpty();
                    }
                }).map(new Func1<ContentCategory, Category>() {
                    @Override public Category call(ContentCategory metadataCategories) {
                        return new Category(metadataCategories);
                    }
                }).toList().map(new Func1<List<Category>, Object>() {
                    @Override public Object call(List<Category> categories) {
                        return categories;
                    }
                });
    }

    /**
     * Maps MOVIE, TV and MUSIC to their root categories; any other type throws. Reached through
     * fetchMedias, the throw happens inside the flatMap function, so it ends the stream as an
     * error and shows the toast.
     */
    private ContentManager.RootCategory detectRootCategory() {
        ContentManager.RootCategory category;

        switch (getMediaType()) {
            case MediaType.MOVIE:
                category = ContentManager.RootCategory.MOVIES;
                break;
            case MediaType.TV:
                category = ContentManager.RootCategory.TV;
                break;
            case MediaType.MUSIC:
                category = ContentManager.RootCategory.MUSIC;
                break;
            default:
                throw new AndroidRuntimeException("Could not detect root category for given media type");
        }
        return category;
    }

    @Override protected CategorisedItemsAdapter createCategorizedItemsAdapter(Object dataObj) {
        //noinspection unchecked
        List<Category> data = (List<Category>) dataObj;
        ThumbConfig thumbConfig = createThumbConfig();
        // Dimension values are cut to whole pixels by the int cast; for example 120.7 becomes 120.
        return new CategorisedItemsAdapter(
                getActivity(),
                data,
                (int) getResources().getDimension(thumbConfig.thumbWidthRes),
                (int) getResources().getDimension(thumbConfig.thumbHeightRes),
                thumbConfig.placeholderResId,
                this
        );
    }

    /**
     * Opens the details screen with the original ContentCategory.Item kept in the wrapper.
     */
    @Override public void onItemClicked(CategoryItem item) {
        showDetails(OnBoardDetailsFragment.newInstance(item.metadataItem));
    }

}
