/*
 * Base fragment that shows one media type's catalogue as a categorised vertical list inside a
 * MediaContentFragment parent. The media type comes from arguments built by createArgs and read
 * back in onCreate. onStart asks the subclass to fetch media and subscribes to favourites changes,
 * and when the injected data-loading component reports success, the adapter built by the subclass
 * is attached to the recycler. A favourites event for this media type refreshes the bottom view of
 * each row recorded in favsPositions under the event's URI. Scroll position is captured in
 * onSaveInstanceState and reapplied in onResume, and detail requests go to the parent.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * List fragment for media content (movies, tv shows, listening) of a particular media type
 */
public abstract class MediaListFragment extends ComponentsFragment
        implements DataLoadingComponent.OnDataLoadingSucceededListener<Object> {

    /**
     * Key shared by createArgs and onCreate; if the arguments lack it, getInt returns 0 instead of
     * a media type.
     */
    private static final String MEDIA_TYPE_KEY = "mediaType";

    /**
     * Packs the media type into a new Bundle meant to become this fragment's arguments, which
     * onCreate reads back.
     */
    public static Bundle createArgs(@MediaType int mediaType) {
        Bundle arguments = new Bundle();
        arguments.putInt(MEDIA_TYPE_KEY, mediaType);
        return arguments;
    }

    @Inject
    protected DataLoadingComponent<Object> dataLoadingComponent;
    @Inject
    protected FavoritesManager favoritesManager;

    @MediaType
    private int mediaType;
    private CategorisedItemsAdapter contentAdapter;
    private MediaContentFragment parentFragment;
    private RecyclerView recyclerView;
    private Parcelable recyclerViewState;
    private RecyclerView contentRecycler;
    /**
     * Maps a content's global URI to the category/item positions that show it, so one favourites
     * event can refresh every matching row; it starts empty in onCreate.
     */
    private Map<String, Set<FavPosition>> favsPositions;
    /**
     * Holds the favourites subscription; it is replaced on every onStart and unsubscribed in
     * onDestroyView.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast only runs after this check, so attaching under any other parent fails here with
        // an explicit message.
        if (!(getParentFragment() instanceof MediaContentFragment)) {
            throw new AndroidRuntimeException("Unexpected parent fragment");
        }
        parentFragment = (MediaContentFragment) getParentFragment();
    }

    @Override
    protected void inject(AppDaggerComponent component) {
        component.ifeComponent().inject(this);
    }

    @Override
    protected List<Component> applicableComponents() {
        // The data-loading component is the only component handed to the base fragment's component
        // handling.
        return Collections.<Component>singletonList(dataLoadingComponent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favsPositions = new HashMap<>();
        // getArguments() must hold the bundle from createArgs; if no arguments were set, this call
        // has nothing to read from.
        mediaType = getArguments().getInt(MEDIA_TYPE_KEY);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is returned unattached for the base class
        // to place.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview_match_parent,
                container, false);
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start fetches media through the subclass again and then subscribes to favourites
        // changes again.
        fetchMedias();
        subscribeToFavsChange();
    }

    private void subscribeToFavsChange() {
        // Ends any subscription left from an earlier start, so repeated onStart calls do not stack
        // listeners.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(
                favoritesManager.getContentChangeObservable()
                        .subscribe(new Action1<FavoritesManager.UpdateEvent>() {
                            @Override
                            public void call(FavoritesManager.UpdateEvent event) {
                                // Filters by media type and URI, and a URI with no recorded
                                // positions is ignored; for example, a URI mapped to {(0,2),(1,5)}
                                // refreshes row 2 of category 0 and row 5 of category 1.
                                if (event.mediaType == getMediaType() && favsPositions.containsKey(event.globalUri)) {
                                    for (FavPosition position : favsPositions.get(event.globalUri)) {
                                        contentAdapter.notifyBottomViewChanged(contentRecycler, position.category, position.item);
                                    }
                                }
                            }
                        }));
    }

    @Override
    public void onDataLoadingSucceeded(Object data) {
        contentAdapter = createCategorizedItemsAdapter(data);
        // Records which recycler the adapter is bound to, because the favourites handler passes it
        // to notifyBottomViewChanged.
        contentRecycler = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // remeasuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(contentAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Both checks matter: the view may not exist yet, and the layout manager is only set once
        // data loading succeeds.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The state is kept in a field and not written to the bundle, so it lasts only as
                // long as this fragment instance.
                recyclerViewState = layoutManager.onSaveInstanceState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only when a state was saved earlier.
        if (recyclerViewState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    protected void showDetails(MediaDetailsFragment detailsFragment) {
        parentFragment.showDetails(detailsFragment);
    }

    @MediaType
    protected int getMediaType() {
        return mediaType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeSubscription.unsubscribe();
    }

    /**
     * The subclass builds the adapter from whatever object the data-loading component delivered.
     */
    protected abstract CategorisedItemsAdapter createCategorizedItemsAdapter(Object data);

    protected abstract Observable<Object> createMediaRequestObservable();

    protected abstract void fetchMedias();

    /**
     * Category/item index pair naming one row; pairs with equal values are equal, so a set holds
     * each row once.
     */
    static final class FavPosition {
        final int category;
        final int item;

        FavPosition(int category, int item) {
            this.category = category;
            this.item = item;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FavPosition that = (FavPosition) o;

            if (category != that.category) return false;
            if (item != that.item) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the indexes as 10000*category+item, so (2, 15) gives 20015; the result
            // stays distinct for each pair while item is between 0 and 9999.
            return 10000 * category + item;
        }
    }

    /**
     * Picks the placeholder and size resources by media type; music uses the height dimension for
     * both sides, which gives square thumbs, and any other type throws.
     */
    protected ThumbConfig createThumbConfig() {
        ThumbConfig thumbConfig;
        switch (mediaType) {
            case MediaType.MOVIE:
                thumbConfig = new ThumbConfig(R.drawable.placeholder_movies,
                        R.dimen.krisworld_image_width, R.dimen.krisworld_image_height);
                break;
            case MediaType.TV:
                thumbConfig = new ThumbConfig(R.drawable.placeholder_tv,
                        R.dimen.krisworld_image_width, R.dimen.krisworld_image_height);
                break;
            case MediaType.MUSIC:
                thumbConfig = new ThumbConfig(R.drawable.placeholder_music,
                        R.dimen.krisworld_image_height, R.dimen.krisworld_image_height);
                break;
            default:
                throw new AndroidRuntimeException("Media type should be in bound of MediaType annotation");
        }
        return thumbConfig;
    }

    /**
     * Holds resource ids, not pixel sizes, so callers must resolve the dimensions themselves.
     */
    public static final class ThumbConfig {
        public final int placeholderResId;
        public final int thumbWidthRes;
        public final int thumbHeightRes;

        ThumbConfig(int placeholderResId, int thumbWidthRes, int thumbHeightRes) {
            this.placeholderResId = placeholderResId;
            this.thumbWidthRes = thumbWidthRes;
            this.thumbHeightRes = thumbHeightRes;
        }
    }

}
