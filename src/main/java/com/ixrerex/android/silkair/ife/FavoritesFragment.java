/*
 * Shows the user's favorite movies, TV shows and music as three horizontal lists, one adapter per
 * media type. When the activity is created, it waits for the favorites manager to launch and then
 * asks the subclass for the set of currently available content identifiers. That load and a
 * LoadingFailureHandler are handed to the data loading component. On success the three adapters
 * are built and attached, and later favorites-change events refresh the matching adapter in place.
 * The fragment must be nested in a MediaContentFragment, which performs tab navigation and detail
 * display for taps on the list tiles.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.LoadingFailureHandler;
import com.ixrerex.android.silkair.ui.dataloading.ThrowableMessageGenerator;
import com.ixrerex.android.silkair.ui.dataloading.ToastVisualiser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class FavoritesFragment extends ComponentsFragment
        implements DataLoadingComponent.OnDataLoadingSucceededListener<Set<String>> {

    /**
     * Holds the views of one list tile. The same layout serves both the "add" tile and a favorite
     * item, so binding toggles visibility rather than inflating different layouts.
     */
    private static class FavoritesViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final ImageButton favoritesStar;
        final TextView title;
        final TextView availTextView;

        FavoritesViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.media_image);
            favoritesStar = (ImageButton) itemView.findViewById(R.id.favorites_star);
            title = (TextView) itemView.findViewById(R.id.favorite_item_title);
            availTextView = (TextView) itemView.findViewById(R.id.availability_text_view);
        }
    }

    @Inject
    DataLoadingComponent<Set<String>> dataLoadingComponent;
    @Inject
    FavoritesManager favoritesManager;
    /**
     * Keyed by media type, these two maps hold drawable resource ids read from the theme in
     * onCreateContentView. A missing theme attribute yields 0 because getResourceId is called with
     * default 0.
     */
    private Map<Integer, Integer> addDrawableMap;
    private Map<Integer, Integer> placeholderDrawableMap;
    private CompositeSubscription subscription;
    /**
     * Stays null until onDataLoadingSucceeded. Update events arriving before then are ignored by
     * the null check in subscribeToFavsUpdate.
     */
    private SparseArray<FavoritesAdapter> adapters;
    @Inject
    Picasso picasso;
    private RecyclerView movieList;
    private TextView movieSubtext;
    private RecyclerView tvList;
    private TextView tvSubtext;
    private RecyclerView musicList;
    private TextView musicSubtext;
    private MediaContentFragment tabsParentFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapters' click listeners call into the parent, so any other parent is rejected at
        // attach time instead of failing later on a tap.
        if (getParentFragment() instanceof MediaContentFragment) {
            tabsParentFragment = (MediaContentFragment) getParentFragment();
        } else {
            throw new AndroidRuntimeException("Unexpected parent fragment");
        }
    }

    @Override
    protected void inject(AppDaggerComponent component) {
        component.ifeComponent().inject(this);
    }

    @Override
    protected List<Component> applicableComponents() {
        // Only the data loading component takes part in the lifecycle handling of
        // ComponentsFragment.
        return Collections.<Component>singletonList(dataLoadingComponent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maps are created once per fragment instance and refilled by put on every view
        // creation, so recreating the view overwrites entries rather than adding new ones.
        addDrawableMap = new HashMap<>();
        placeholderDrawableMap = new HashMap<>();
    }

    @Override
    @Nullable
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ife_favorites_fragment, container, false);
        movieList = (RecyclerView) view.findViewById(R.id.favorites_movies_list);
        tvList = (RecyclerView) view.findViewById(R.id.favorites_tv_list);
        musicList = (RecyclerView) view.findViewById(R.id.favorites_music_list);
        movieSubtext = (TextView) view.findViewById(R.id.ife_favorite_movies_subtext);
        tvSubtext = (TextView) view.findViewById(R.id.ife_favorite_tv_subtext);
        musicSubtext = (TextView) view.findViewById(R.id.ife_favorite_music_subtext);

        // The attribute order in this array fixes the indices read below: 0 to 2 are the "add"
        // images and 3 to 5 the placeholders.
        TypedArray typedArray =
                getActivity().getTheme().obtainStyledAttributes(new int[]{
                        R.attr.favoritesAddMovieDrawable,
                        R.attr.favoritesAddTVDrawable,
                        R.attr.favoritesAddMusicDrawable,
                        R.attr.favoritesMoviePlaceholderDrawable,
                        R.attr.favoritesTVPlaceholderDrawable,
                        R.attr.favoritesMusicPlaceholderDrawable
                });

        // media types: 0 = movies, 1 = TV, 2 = music
        addDrawableMap.put(MediaType.MOVIE, typedArray.getResourceId(0, 0));
        addDrawableMap.put(MediaType.TV, typedArray.getResourceId(1, 0));
        addDrawableMap.put(MediaType.MUSIC, typedArray.getResourceId(2, 0));

        // Placeholder indices 3, 4 and 5 follow the same movie, TV, music order as the "add"
        // images.
        placeholderDrawableMap.put(MediaType.MOVIE, typedArray.getResourceId(3, 0));
        placeholderDrawableMap.put(MediaType.TV, typedArray.getResourceId(4, 0));
        placeholderDrawableMap.put(MediaType.MUSIC, typedArray.getResourceId(5, 0));

        // The TypedArray must be returned to the system after reading and must not be touched
        // afterwards, which is why both maps are filled first.
        typedArray.recycle();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Availability is requested only after launch emits, via flatMap. If availability fails,
        // onErrorReturn substitutes an empty set, which isContentAvailable reads as "everything
        // available". The favorites still show, all enabled, instead of the whole load failing.
        dataLoadingComponent.startDataLoading(favoritesManager.launch().flatMap(new Func1<Void, Observable<Set<String>>>() {
            @Override
            public Observable<Set<String>> call(Void aVoid) {
                return availableContentObservable().onErrorReturn(new Func1<Throwable, Set<String>>() {
                    @Override
                    public Set<String> call(Throwable throwable) {
                        return Collections.emptySet();
                    }
                });
            }
        }), this, new LoadingFailureHandler(getActivity(), ThrowableMessageGenerator.INSTANCE, ToastVisualiser.INSTANCE));
        // A new CompositeSubscription is made each time the activity is created, and onDestroyView
        // unsubscribes it, so each view lifetime has its own update subscription.
        subscribeToFavsUpdate();
    }

    private void subscribeToFavsUpdate() {
        subscription = new CompositeSubscription();
        subscription.add(favoritesManager.getContentChangeObservable().subscribe(new Action1<FavoritesManager.UpdateEvent>() {
            @Override
            public void call(FavoritesManager.UpdateEvent updateEvent) {
                if (adapters != null) {
                    // The event's media type selects the adapter. The manager's current list is
                    // copied into it, and a full refresh follows, because the adapter does not
                    // track which items changed.
                    adapters.get(updateEvent.mediaType).updateFavoritesItems(favoritesManager.getFavorites(updateEvent.mediaType));
                    adapters.get(updateEvent.mediaType).notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onDataLoadingSucceeded(Set<String> availableContent) {
        // The message is fetched once and shared by all three adapters.
        String message = unavailableContentMessage();
        // Each successful load replaces every adapter, so a repeated success rebuilds all three
        // lists from the manager's current favorites.
        adapters = new SparseArray<FavoritesAdapter>(3);
        adapters.append(MediaType.MOVIE, new FavoritesAdapter(MediaType.MOVIE, favoritesManager.getFavorites(MediaType.MOVIE), availableContent, message, movieSubtext));
        adapters.append(MediaType.TV, new FavoritesAdapter(MediaType.TV, favoritesManager.getFavorites(MediaType.TV), availableContent, message, tvSubtext));
        adapters.append(MediaType.MUSIC, new FavoritesAdapter(MediaType.MUSIC, favoritesManager.getFavorites(MediaType.MUSIC), availableContent, message, musicSubtext));
        configureRecyclerView(movieList, MediaType.MOVIE);
        configureRecyclerView(tvList, MediaType.TV);
        configureRecyclerView(musicList, MediaType.MUSIC);
    }

    private void configureRecyclerView(RecyclerView list, @MediaType int mediaType) {
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapters.get(mediaType));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscription.unsubscribe();
    }

    /**
     * Must emit the globalUri values of content that can be played now. An empty set makes every
     * favorite count as available.
     */
    protected abstract Observable<Set<String>> availableContentObservable();

    /**
     * Text shown on tiles whose globalUri is not in the available set.
     */
    protected abstract String unavailableContentMessage();

    /**
     * With no favorites it shows a single "add" tile that opens this media type's tab. Otherwise
     * it shows one tile per favorite. It reads the fragment's drawable maps, Picasso, manager and
     * parent fragment directly.
     */
    private class FavoritesAdapter extends RecyclerView.Adapter<FavoritesViewHolder> {

        private static final int ADD_VIEW_TYPE = 0;
        private static final int ITEM_VIEW_TYPE = 1;
        private int mediaType;
        private List<ContentMedia> favoritesItems;
        private Set<String> availableContent;
        private LayoutInflater inflater;
        private String unavalableContentMessage;

        @MediaType
        private int getMediaType() {
            return mediaType;
        }

        private TextView subtextView;
        private final View.OnClickListener addViewOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabsParentFragment.navigateToTab(getMediaType());
            }
        };
        /**
         * The position comes from the tag set in bindItemView and indexes the adapter's current
         * copy of the favorites.
         */
        private final View.OnClickListener itemViewOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabsParentFragment.showDetails(favoritesItems.get((Integer) v.getTag()));
            }
        };
        private final View.OnClickListener starViewOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the manager is asked to remove the item. This adapter's list changes only
                // when an update event later calls updateFavoritesItems.
                favoritesManager.removeFromFavorites(getMediaType(), favoritesItems.get((Integer) v.getTag()).globalUri);
            }
        };

        FavoritesAdapter(@MediaType int mediaType, List<ContentMedia> favoritesItems, Set<String> availableContent,
                         String unavalableContentMessage, TextView subtextView) {
            this.mediaType = mediaType;
            // The list is copied, so changes to the caller's list stay invisible until
            // updateFavoritesItems is called.
            this.favoritesItems = new ArrayList<>(favoritesItems);
            this.availableContent = availableContent;
            this.inflater = LayoutInflater.from(getActivity());
            this.unavalableContentMessage = unavalableContentMessage;
            this.subtextView = subtextView;
        }

        public void updateFavoritesItems(List<ContentMedia> favsItems) {
            // This copies the list but does not refresh the views; the caller must notify the
            // adapter afterwards.
            favoritesItems = new ArrayList<>(favsItems);
        }

        @Override
        public FavoritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FavoritesViewHolder holder = new FavoritesViewHolder(
                    inflater.inflate(R.layout.ife_favorites_list_item, parent, false));
            // music items use a wider image
            if (getMediaType() == MediaType.MUSIC) {
                holder.image.getLayoutParams().width =
                        getResources().getDimensionPixelSize(R.dimen.krisworld_image_height);
            }

            // The unavailable message is set once per holder. Binding only toggles its visibility.
            holder.availTextView.setText(unavalableContentMessage);

            return holder;
        }

        @Override
        public void onBindViewHolder(FavoritesViewHolder holder, int position) {
            // The section subtext is visible only while the "add" tile is shown. For example, with
            // 0 favorites the count is 1, the type is ADD and the subtext is visible; with 2
            // favorites both tiles are ITEM and the subtext is invisible.
            if (getItemViewType(position) == ADD_VIEW_TYPE) {
                bindAddView(holder);
                subtextView.setVisibility(View.VISIBLE);
            } else {
                bindItemView(holder, position);
                subtextView.setVisibility(View.INVISIBLE);
            }
        }

        private void bindAddView(FavoritesViewHolder holder) {
            // Star and availability text are hidden here, and bindItemView sets both again,
            // because holders are recycled between the two tile kinds.
            holder.favoritesStar.setVisibility(View.GONE);
            holder.image.setImageResource(addDrawableMap.get(getMediaType()));
            holder.image.setOnClickListener(addViewOnClickListener);
            holder.availTextView.setVisibility(View.GONE);
        }

        private void bindItemView(FavoritesViewHolder holder, int position) {
            ContentMedia item = favoritesItems.get(position);
            // Picasso shows the media type's placeholder until the thumbnail loads into the image.
            picasso.load(item.thumbImageUrl)
                    .placeholder(placeholderDrawableMap.get(getMediaType())).into(holder.image);
            // The bind-time position is stored in the tags, so the single shared listeners can
            // tell which favorite was tapped.
            holder.image.setTag(position);
            holder.image.setOnClickListener(itemViewOnClickListener);
            holder.favoritesStar.setVisibility(View.VISIBLE);
            holder.favoritesStar.setTag(position);
            holder.favoritesStar.setOnClickListener(starViewOnClickListener);
            holder.title.setText(item.title);

            // An unavailable item shows the message and has its image disabled, so tapping the
            // image does not open details. The star stays active, so the item can still be
            // removed.
            if (isContentAvailable(item)) {
                holder.availTextView.setVisibility(View.GONE);
                holder.image.setEnabled(true);
            } else {
                holder.availTextView.setVisibility(View.VISIBLE);
                holder.image.setEnabled(false);
            }
        }

        private boolean isContentAvailable(ContentMedia item) {
            // Example: with the set {"a"}, an item with globalUri "b" is unavailable; with an
            // empty set, the same item counts as available.
            return (availableContent.isEmpty() || availableContent.contains(item.globalUri));
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the list is empty, never on the position, so a list
            // shows either one "add" tile or only items.
            return (favoritesItems.isEmpty()) ? ADD_VIEW_TYPE : ITEM_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item, the "add" tile.
            return (favoritesItems.isEmpty()) ? 1 : favoritesItems.size();
        }
    }

}
