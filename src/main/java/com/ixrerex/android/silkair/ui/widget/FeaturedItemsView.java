/*
 * Shows a swipeable carousel of items, each page an image loaded with Picasso, with the current
 * item's title and text shown in shared text views. The layout is inflated once in init from the
 * chosen Mode. setData then builds the adapter, fills the text for page 0, attaches the pager and
 * wires the circle indicator with this view as page listener. setData must run before any page
 * change or click, because onPageSelected and onClick read pageAdapter, which stays null until
 * then. Each page's select area reports back to onClick, which passes the pager's current item to
 * the registered listener.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.ui.VideoActivity;
import com.ixrerex.android.silkair.ui.widget.pageindicator.CirclePageIndicator;
import com.ixrerex.android.silkair.ui.widget.pageindicator.ViewPagerController;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FeaturedItemsView<I extends FeaturedItemsView.Item> extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_OVERLAP = 1;

    private OnItemClickListener<I> itemClickedListener;

    private TextView title;
    private TextView content;
    private TextView viewTrailer;

    private ContentAdapter<I> pageAdapter;
    private ViewPager viewPager;

    private Picasso picasso;

    public FeaturedItemsView(Context context, Mode mode) {
        super(context);
        init(mode);
    }

    public FeaturedItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FeaturedItemsView, 0, 0);

        // attribute index 0: mode
        int modeId = a.getInt(R.styleable.FeaturedItemsView_featuredItemsMode, 0);
        // Any value other than OVERLAP's id falls back to NORMAL, so 0, a missing attribute and an
        // unknown number such as 5 all give the normal layout.
        final Mode mode = (Mode.OVERLAP.modeId == modeId) ? Mode.OVERLAP : Mode.NORMAL;

        // Must come before the container lookup below, because that view only exists once the
        // mode's layout is inflated.
        init(mode);

        // attribute index 1: item container height
        int itemContainerHeight = (int) a.getDimension(R.styleable.FeaturedItemsView_itemContainerHeight, 0.0F);

        // Zero means the attribute was not set, and the height from the layout file is kept.
        // getDimension returns pixels as a float, and the cast truncates, so 120.7 becomes 120.
        if (itemContainerHeight != 0) {
            final View container = findViewById(R.id.featured_item_container_layout);
            final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // The container's existing params object is changed in place.
            layoutParams.height = itemContainerHeight;
        }

        a.recycle();
    }

    private void init(Mode mode) {
        // Every instance takes its Picasso from the application's Dagger component rather than
        // creating one.
        picasso = PicassoInjection.picasso(SilkairApplication.appComponent(getContext()));

        setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's views become direct children of this vertical
        // LinearLayout.
        inflater.inflate(mode.layoutRes, this, true);
    }

    public void setData(List<I> data) {
        // Each call replaces the adapter, and this view is passed as the click listener shared by
        // every page.
        pageAdapter = new ContentAdapter<>(getContext(), picasso, data, this);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        viewTrailer = (TextView) findViewById(R.id.play_trailer_text_view);

        // Fills title, content and trailer link for the first page before the pager is attached;
        // it relies on pageAdapter and the three text views found just above.
        onPageSelected(0);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pageAdapter);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_pager_indicator);
        // The indicator is given the pager, itself, this view and the screen width in pixels.
        pageIndicator.setPageViewController(new ViewPagerController(viewPager, pageIndicator, this), UiUtils.getScreenWidth(getContext()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // With an empty list nothing is updated, so the texts keep whatever they showed before.
        if (pageAdapter.getCount() > 0) {
            I item = pageAdapter.getItemAt(position);
            title.setText(item.getTitle());
            content.setText(item.getContent());

            // Only the first page can show the trailer link; any later page hides it.
            if (position > 0) {
                viewTrailer.setVisibility(GONE);
            } else {
                setUpTrailerButton(item);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    public void setOnItemClickListener(OnItemClickListener<I> listener) {
        itemClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickedListener != null) {
            // The clicked view is ignored; since one listener serves all pages, the item is taken
            // from the pager's current position.
            I item = pageAdapter.getItemAt(viewPager.getCurrentItem());
            itemClickedListener.onItemClicked(item);
        }
    }

    /**
     * Builds one page per item, inflating it, binding its image and adding it to the pager; the
     * page view itself is the key object the pager tracks.
     */
    private static class ContentAdapter<I extends Item> extends PagerAdapter {

        private static final int PAGE_LAYOUT = R.layout.featured_items_view_item_page;

        private Context context;
        private List<I> data;
        private View.OnClickListener itemOnClickListener;
        private Picasso picasso;

        public ContentAdapter(Context context, Picasso picasso, List<I> data, View.OnClickListener itemOnClickListener) {
            this.context = context;
            this.data = data;
            this.itemOnClickListener = itemOnClickListener;
            this.picasso = picasso;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Inflated without a parent and added to the pager by hand on the next lines.
            ViewGroup pageView = (ViewGroup) LayoutInflater.from(context).inflate(PAGE_LAYOUT, null);

            bindView(pageView, position);
            collection.addView(pageView);

            return pageView;
        }

        private void bindView(ViewGroup target, int position) {
            final I item = data.get(position);

            final ImageView image = (ImageView) target.findViewById(R.id.image);
            final LoadingLayout loadingLayout = (LoadingLayout) target.findViewById(R.id.loading_layout);
            target.findViewById(R.id.item_select_area).setOnClickListener(itemOnClickListener);

            // The loading indicator stays until Picasso reports either success or error.
            loadingLayout.showLoading();

            picasso.load(item.getImagePath())
                    .noPlaceholder()
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            loadingLayout.hideLoading();
                        }

                        @Override
                        public void onError() {
                            loadingLayout.hideLoading();
                            // On failure the loading indicator is hidden and a fixed error banner
                            // replaces the image.
                            image.setImageResource(R.drawable.placeholder_banner_error);
                        }
                    });
        }

        public I getItemAt(int location) {
            return data.get(location);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }
    }

    /**
     * Pairs the id used by the featuredItemsMode XML attribute with the layout that init inflates;
     * each modeId must match its attribute value.
     */
    public static enum Mode {
        NORMAL(MODE_NORMAL, R.layout.featured_items_view),
        OVERLAP(MODE_OVERLAP, R.layout.featured_items_view_with_overlap);

        final @LayoutRes
        int layoutRes;

        final int modeId;

        Mode(int modeId, @LayoutRes int layoutRes) {
            this.modeId = modeId;
            this.layoutRes = layoutRes;
        }
    }

    public interface Item {
        String getImagePath();

        String getTitle();

        String getContent();

        String getVideoPath();
    }

    public interface OnItemClickListener<I> {
        void onItemClicked(I item);
    }

    private void setUpTrailerButton(final I item) {
        // A null video path hides the link. Otherwise the listener captures this item and opens
        // VideoActivity with its path; it is set again each time page 0 is selected.
        if (item.getVideoPath() != null) {
            viewTrailer.setVisibility(VISIBLE);

            viewTrailer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(VideoActivity.intent(item.getVideoPath(), getContext()));
                }
            });
        } else {
            viewTrailer.setVisibility(GONE);
        }
    }
}
