/*
 * Shows a swipeable gallery of images and videos, built from a list of URL strings, with a circle
 * page indicator. Builder packs the URLs and title into the fragment's arguments, and onCreate
 * reads them back. onCreateContentView hands the URLs to GalleryAdapter and wires the ViewPager to
 * the indicator. onActivityCreated pushes the title into the host activity's config.
 * GalleryAdapter inflates one page per URL and loads it through the injected Picasso.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.ui.widget.pageindicator.CirclePageIndicator;
import com.ixrerex.android.silkair.ui.widget.pageindicator.ViewPagerController;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GalleryFragment extends HostedFragment {
    private static final String URLS_ARG = "urls";
    private static final String TITLE_ARG = "title";

    /**
     * Filled by inject(); it must be set before onCreateContentView builds the adapter, which
     * dereferences it on every page bind.
     */
    @Inject
    Picasso picasso;
    private List<String> urls;
    private String title;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.uiComponent().inject(this);
    }

    @Override
    protected List<Component> applicableComponents() {
        // Returns a single-element list, so ScreenOrientationActivity.LandLockComponent is the
        // only extra component this fragment asks for.
        return Collections.<Component> singletonList(new ScreenOrientationActivity.LandLockComponent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as Builder.build does; without them getArguments returns
        // null and this line throws.
        urls = getArguments().getStringArrayList(URLS_ARG);
        title = getArguments().getString(TITLE_ARG);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.gallery_fragment, container, false);
        ViewPager viewPager = (ViewPager) returnView.findViewById(R.id.view_pager);
        GalleryAdapter galleryAdapter = new GalleryAdapter(getActivity(), urls, picasso);
        viewPager.setAdapter(galleryAdapter);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) returnView.findViewById(R.id.circle_pager_indicator);
        // The indicator is driven through a controller over the same ViewPager that holds the
        // adapter, and it is also given the screen width from UiUtils.
        pageIndicator.setPageViewController(new ViewPagerController(viewPager, pageIndicator, null), UiUtils.getScreenWidth(getActivity()));
        return returnView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after attach, so the host activity exists; per HostedFragment, the title only
        // reaches the action bar when this fragment is top-level and added.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(title)
                .build());
    }

    /**
     * Each page is keyed by its own root view: instantiateItem returns the view, isViewFromObject
     * compares by identity, and destroyItem removes that same view.
     */
    private static class GalleryAdapter extends PagerAdapter {

        private static final int PAGE_LAYOUT = R.layout.gallery_image;

        private List<String> items;
        private LayoutInflater inflater;
        private Context context;
        private Picasso picasso;

        public GalleryAdapter(Context ctx, List<String> items, Picasso picasso) {
            this.context = ctx;
            this.items = items;
            this.inflater = LayoutInflater.from(ctx);
            this.picasso = picasso;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null root and then added to the container by hand, because a
            // PagerAdapter's instantiateItem must attach the page itself.
            ViewGroup view = (ViewGroup) inflater.inflate(PAGE_LAYOUT, null);
            bindView(view, position);
            container.addView(view);
            return view;
        }

        private void bindView(ViewGroup view, final int position) {

            final LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
            final ImageView image  = (ImageView) view.findViewById(R.id.image);

            // Both outcomes hide the loading indicator; on failure the image also falls back to
            // the error placeholder banner.
            Callback picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    loadingLayout.hideLoading();
                }

                @Override
                public void onError() {
                    loadingLayout.hideLoading();
                    image.setImageResource(R.drawable.placeholder_banner_error);
                }
            };

            loadingLayout.showLoading();

            // Video entries show a play button that opens the video player
            if (items.get(position).contains("mp4")) {
                // The video test is a plain substring match, so a URL containing mp4 anywhere, not
                // only as its extension, takes this branch. In that case the URL itself is never
                // loaded as an image.
                image.setScaleType(ImageView.ScaleType.CENTER);
                picasso.load(R.drawable.sia_playtrailer)
                        .noPlaceholder()
                        .into(image, picassoCallback);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(VideoActivity.intent(items.get(position), context));
                    }
                });
            } else {
                // Non-video URLs are loaded directly into the image and cropped to fill the page,
                // with no placeholder while loading.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picasso.load(items.get(position))
                        .noPlaceholder()
                        .into(image, picassoCallback);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class Builder extends HostedFragment.Builder {

        private List<String> urls;
        private String title;

        public Builder(List<String> urls, String title) {
            this.urls = urls;
            this.title = title;
        }

        @Override
        public HostedFragment build() {
            // Arguments are stored in the Bundle so onCreate can read them back, including after
            // the fragment is recreated. The URLs are copied into a new ArrayList because
            // putStringArrayList takes an ArrayList. A null urls list throws at that copy.
            HostedFragment fr = new GalleryFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(URLS_ARG, new ArrayList<>(this.urls));
            args.putString(TITLE_ARG, title);
            fr.setArguments(args);
            return fr;
        }
    }
}
