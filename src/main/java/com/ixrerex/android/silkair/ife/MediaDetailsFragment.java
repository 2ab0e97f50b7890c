/*
 * Shows the details of one media item as a vertical list whose first row is a header and whose
 * later rows are the item's children. The fragment must sit under a MediaContentFragment. It reads
 * its media type and optional media from the bundle built by createArgs. Once the activity exists,
 * it starts the injected data loading component on the observable a subclass supplies. A
 * successful load installs a MediaAdapter over the loaded data, while a failed load or the
 * header's collapse button asks the parent fragment to hide the details.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.LoadingFailureHandler;
import com.ixrerex.android.silkair.ui.dataloading.OfflineMessageGenerator;
import com.ixrerex.android.silkair.ui.dataloading.ToastVisualiser;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Base class for Movie/Album/Tv Series fragments.
 */
public abstract class MediaDetailsFragment extends ComponentsFragment implements DataLoadingComponent.OnDataLoadingFailedListener,
    DataLoadingComponent.OnDataLoadingSucceededListener<ContentMedia>, MediaHeaderView.Listener, MediaChildView.Listener {

  /**
   * These keys are shared by createArgs and onCreate, so renaming one without the other loses that
   * argument.
   */
  private static final String MEDIA_TYPE_KEY = "mediaType";
  private static final String MEDIA_ARG = "media";
  @Inject DataLoadingComponent<ContentMedia> dataLoadingComponent;
  @Inject FavoritesManager favoritesManager;
  @MediaType
  private int mediaType;
  private ContentMedia media;
  private RecyclerView recyclerView;
  private MediaContentFragment parentFragment;

  /**
   * Only the type is stored, so getMediaFromArgs later returns null for a fragment built this way.
   */
  public static Bundle createArgs(@MediaType int mediaType) {
    Bundle bundle=new Bundle();
    bundle.putInt(MEDIA_TYPE_KEY,mediaType);
    return bundle;
  }

  /**
   * The type is copied from the media itself, so the two arguments cannot disagree.
   */
  public static Bundle createArgs(ContentMedia contentMedia) {
    Bundle bundle=new Bundle();
    bundle.putInt(MEDIA_TYPE_KEY, contentMedia.mediaType);
    bundle.putParcelable(MEDIA_ARG,contentMedia);
    return bundle;
  }

  /**
   * The parent is captured here so the failure and collapse callbacks can call hideDetails later;
   * any other parent, or none, makes attaching fail at once.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (getParentFragment() instanceof MediaContentFragment) {
      parentFragment = (MediaContentFragment) getParentFragment();
    } else {
      throw new AndroidRuntimeException("Unexpected parent fragment");
    }
  }

  @Override protected void inject(AppDaggerComponent appDaggerComponent) {
    appDaggerComponent.ifeComponent().inject(this);
  }

  /**
   * The data loader is the only component handed to the base class.
   */
  @Override protected List<Component> applicableComponents() {
    return Collections.singletonList((Component) dataLoadingComponent);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must not be null, so the fragment needs a createArgs bundle; a missing type
    // reads as the Bundle default of 0.
    mediaType = getArguments().getInt(MEDIA_TYPE_KEY);
    media = getArguments().getParcelable(MEDIA_ARG);
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview_match_parent, container, false);

    // Reads the theme's toolbarActivityBackground reference; if the theme lacks it, getResourceId
    // returns 0, which clears the top view's background. The TypedArray is recycled once the id is
    // read.
    TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[] { R.attr.toolbarActivityBackground });
    getFragmentTopView().setBackgroundResource(a.getResourceId(0, 0));
    a.recycle();

    return recyclerView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loading starts only once the activity exists, because the failure handler is built from
    // getActivity(); this fragment receives both the success and the failure callback.
    dataLoadingComponent.startDataLoading(createContentMediaObservable(), this,
        new LoadingFailureHandler(getActivity(), OfflineMessageGenerator.INSTANCE, ToastVisualiser.INSTANCE, this));
  }

  @Override public void onDataLoadingSucceeded(ContentMedia data) {
    // The list has no adapter until data arrives, so it stays empty during loading; a fixed size
    // tells RecyclerView that item changes never resize it.
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(new MediaAdapter(getActivity(), data));
  }

  @Override public void onDataLoadingFailed(Throwable throwable, ViewStubCompat errorViewStub) {
    // Instead of filling the error stub, the whole details panel is hidden by the parent.
    parentFragment.hideDetails();
  }

  @MediaType protected int getMediaType() {
    return mediaType;
  }

  protected ContentMedia getMediaFromArgs() {
    return media;
  }

  /**
   * Supplies the media to show; the data loading component subscribes to it in onActivityCreated.
   */
  protected abstract Observable<ContentMedia> createContentMediaObservable();

  /**
   * Called on every header bind, after bind and setListener, so changes made here override the
   * defaults.
   */
  protected abstract void adjustView(MediaHeaderView headerView, ContentMedia contentMedia);

  /**
   * Called on every child row bind, after bind and setListener.
   */
  protected abstract void adjustView(MediaChildView childView);

  @Override public void onCollapseClicked(ContentMedia contentMedia) {
    parentFragment.hideDetails();
  }

  static class ChildViewHolder extends RecyclerView.ViewHolder {
    final MediaChildView childView;

    public ChildViewHolder(MediaChildView itemView) {
      super(itemView);
      childView = itemView;
    }
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    final MediaHeaderView headerView;

    public HeaderViewHolder(MediaHeaderView itemView) {
      super(itemView);
      headerView = itemView;
    }
  }

  /**
   * Row 0 is the header for the loaded media and row n shows child n-1; the layout choice reads
   * the outer fragment's mediaType.
   */
  private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 0;
    private static final int CHILD_TYPE = 1;
    private ContentMedia media;
    private Context context;

    public MediaAdapter(Context context, ContentMedia media) {
      this.context = context;
      this.media = media;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == HEADER_TYPE) {
        return new HeaderViewHolder(new MediaHeaderView(context, mediaType));
      } else {
        return new ChildViewHolder(new MediaChildView(context));
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (getItemViewType(position) == HEADER_TYPE) {
        MediaHeaderView headerView = ((HeaderViewHolder) holder).headerView;
        headerView.bind(media);
        headerView.setListener(MediaDetailsFragment.this);
        adjustView(headerView, media);
      } else {
        MediaChildView childView = ((ChildViewHolder) holder).childView;
        // Subtracting one skips the header row, so position 1 binds child index 0.
        childView.bind(media.getChildren().get(position-1));
        childView.setListener(MediaDetailsFragment.this);
        adjustView(childView);
      }
    }

    @Override public int getItemViewType(int position) {
      // Only position 0 is the header, because the position is compared with HEADER_TYPE, which is
      // 0.
      return position == HEADER_TYPE ? HEADER_TYPE : CHILD_TYPE;
    }

    /**
     * For example, a TV item with 3 children gives 4 rows, while a movie gives 1 row however many
     * children it has.
     */
    @Override public int getItemCount() {
      // media type 0 shows only the header, the others list their children below it
      return 1 + (mediaType == MediaType.MOVIE ? 0 : media.getChildren().size());//Return extra one for header row
    }
  }
}
