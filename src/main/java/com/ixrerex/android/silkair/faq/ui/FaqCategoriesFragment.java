/*
 * Shows FAQ categories in a list. onActivityCreated shows the loading indicator and asks
 * FaqManager for the FAQ, and the result comes back on EventBus as a RetrofitCallbackResult that
 * onEventMainThread handles. The fragment registers for sticky events in onStart and unregisters
 * in onStop, so a result posted while it is stopped is still delivered on the next start. Tapping
 * a category opens FaqItemsFragment in its own activity with that category's items.
 */
package com.ixrerex.android.silkair.faq.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.faq.FaqCategory;
import com.ixrerex.android.silkair.faq.FaqManager;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.IOUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class FaqCategoriesFragment extends HostedFragment {

    /**
     * Filled in by inject() and used in onActivityCreated to start the fetch.
     */
    @Inject
    FaqManager faqManager;

    private LoadingLayout loadingLayout;
    private ListView categoriesListView;
    private View contentContainer;

    @Override
    protected void inject(AppDaggerComponent appComponent) {
        appComponent.faqComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.faq_fragment, container, false);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        categoriesListView = (ListView) contentView.findViewById(R.id.faq_list);
        contentContainer = contentView.findViewById(R.id.content_container);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.faq_screen_faq))
                .build()
        );
        // The fetch starts here, before onStart registers with EventBus in the fragment lifecycle;
        // the sticky registration still picks up a result that was posted before it.
        loadingLayout.showLoading();
        faqManager.getFaq();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration hands over the latest matching sticky event at once, which covers
        // results that arrived earlier or while the fragment was stopped.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RetrofitCallbackResult<List<FaqCategory>> event) {
        // EventBus matches handlers by class only, so any RetrofitCallbackResult reaches this
        // method; the tag picks out the FAQ result and other results are left untouched.
        if ("faq".equals(event.getTag())) {
            loadingLayout.hideLoading();
            // Removing the sticky event keeps it from being delivered again on the next onStart,
            // for example after the user comes back from a category's items.
            EventBus.getDefault().removeStickyEvent(event);
            List<FaqCategory> categories = event.getResultObject();
            if (categories != null) {
                // An empty list hides the content container, but an empty adapter is still set.
                contentContainer.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
                categoriesListView.setAdapter(new FaqCategoriesAdapter(getActivity(), categories));
            } else {
                // A null result counts as a failure: the toast shows a server error when the
                // network is up and an offline error otherwise, and then the screen closes through
                // requestFinish.
                Toast.makeText(getActivity(),
                        IOUtils.isNetworkAvailable(getActivity()) ? R.string.common_server_error : R.string.common_offline_error,
                        Toast.LENGTH_SHORT).show();
                requestFinish();
            }
        }
    }

    /**
     * Creates the fragment with no arguments because its data is fetched after creation.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new FaqCategoriesFragment();
        }
    }

    /**
     * Binds each category name to a row, and tapping the name opens that category's items.
     */
    public static class FaqCategoriesAdapter extends GenericAdapter<FaqCategory> {

        private Context context;

        public FaqCategoriesAdapter(Context context, List<FaqCategory> items) {
            super(items);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: a new row stores its ViewHolder as the tag and a reused row
            // returns it, so findViewById is not called again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.faq_category_row, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final FaqCategory item = getItem(position);
            viewHolder.category.setText(item.getName());
            // The listener is set on every bind because a recycled row would otherwise open the
            // items of the category it showed before.
            viewHolder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DedicatedFragmentActivity.start(context, new FaqItemsFragment.Builder(item.getItems()));
                }
            });
            return convertView;
        }

        private static class ViewHolder {
            final TextView category;

            ViewHolder(View convertView) {
                category = (TextView) convertView.findViewById(R.id.category);
            }
        }
    }
}
