/*
 * Screen that lists miles expiry entries, each as formatted miles and an expiry date. On first
 * creation it shows a loading indicator and asks MilesExpiryManager to fetch; the result comes
 * back as a RetrofitCallbackResult event on the main thread, is matched by tag and fills the list
 * adapter. The list is kept in the instance state Bundle, so a recreated fragment rebinds it
 * without fetching again. The fragment listens on the EventBus only between onStart and onStop,
 * registering for sticky events so that a matching sticky result posted while it was stopped is
 * delivered on the next start.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormatter;

public class MilesExpiryFragment extends HostedFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the list and onCreate reads it back.
     */
    private static final String MILES_EXPIRY_KEY = "miles_expiry";

    @Inject
    MilesExpiryManager milesExpiryManager;

    @Inject
    ProfileBannerComponent profileBannerComponent;

    @Inject
    DateFormatterProvider dateFormatterProvider;

    private ListView milesExpiresListView;

    private ViewGroup contentView;

    private LoadingLayout loadingLayout;

    /**
     * Null until a response has been received or a saved list restored; onActivityCreated uses
     * null to decide whether to fetch.
     */
    private List<MilesExpiry> milesExpiryList;

    @Override protected void inject(AppDaggerComponent modules) {
        modules.krisFlyerComponent().inject(this);
    }

    /**
     * The profile banner is added only when the fragment is not on the details pane of a
     * multi-pane layout; on the details pane no extra component is shown.
     */
    @Override protected List<ComponentsFragment.Component> applicableComponents() {
        return MultiPaneComponent.isPlacedOnDetailsPane(this) ?
                Collections.<ComponentsFragment.Component>emptyList()
                : Collections.<ComponentsFragment.Component>singletonList(profileBannerComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored list lets onActivityCreated skip the request. The cast to ArrayList holds
        // because milesExpiryList is only ever assigned a new ArrayList or this restored value; a
        // saved null restores as null.
        if (savedInstanceState != null) {
            milesExpiryList = (ArrayList<MilesExpiry>) savedInstanceState.getSerializable(MILES_EXPIRY_KEY);
        }
    }

    @Override protected View onCreateContentView(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.krisflyer_milesexpiry_fragment, container, false);

        loadingLayout = (LoadingLayout) root.findViewById(R.id.loading_layout);
        milesExpiresListView = (ListView) root.findViewById(R.id.miles_expiry_list);
        contentView = (ViewGroup) root.findViewById(R.id.content_container);
        // The adapter receives its items only through adjustUI, once data is available.
        milesExpiresListView.setAdapter(new MilesExpiryAdapter(getActivity()));

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved even while still null, so a fragment recreated before the response
        // arrived will fetch again.
        outState.putSerializable(MILES_EXPIRY_KEY, (Serializable) milesExpiryList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .showActionBarShadow(false)
                .actionBarTitle(getString(R.string.krisflyer_dashboard_miles_expiry))
                .build());

        // Null means nothing loaded or restored yet, so show loading and start the request;
        // otherwise bind the existing list at once.
        if (milesExpiryList == null) {
            loadingLayout.showLoading();
            milesExpiryManager.getMilesExpiries();
        } else {
            adjustUI();
        }
    }

    /**
     * Because of type erasure the bus delivers every RetrofitCallbackResult here, whatever its
     * payload, so only events carrying the miles expiry tag are handled.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RetrofitCallbackResult<List<MilesExpiry>> resultEvent) {
        if (MilesExpiryManager.MILES_EXPIRY_TAG.equals(resultEvent.getTag())) {
            // Removing the sticky copy keeps a later registerSticky from delivering this old
            // result again.
            EventBus.getDefault().removeStickyEvent(resultEvent);
            loadingLayout.hideLoading();
            if (resultEvent.isSuccess()) {
                contentView.setVisibility(View.VISIBLE);
                // Copied into an ArrayList so it can be stored as Serializable and cast back in
                // onCreate.
                milesExpiryList = new ArrayList<>(resultEvent.getResultObject());
                adjustUI();
            } else {
                contentView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT)
                        .show();
                // On failure a standalone screen closes itself; on the details pane it stays open
                // with its content hidden.
                if (!MultiPaneComponent.isPlacedOnDetailsPane(this))
                    requestFinish();

            }
        }
    }

    /**
     * Relies on the adapter set in onCreateContentView, so it must run after the view exists.
     */
    private void adjustUI() {
        ((MilesExpiryAdapter) milesExpiresListView.getAdapter()).setItems(milesExpiryList);
    }

    @Override public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; registering sticky delivers the latest sticky event at
        // once, which covers a response that arrived while stopped.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recycles row views through a ViewHolder kept in the view tag; miles use the default-locale
     * number format followed by the localized label, so 12500 appears as "12,500" plus the label
     * in a US locale.
     */
    private final class MilesExpiryAdapter extends GenericAdapter<MilesExpiry> {

        private LayoutInflater inflater;
        private String kfMilesStr;
        private NumberFormat numberFormat;
        private DateTimeFormatter dateFormatter;

        private MilesExpiryAdapter(Context context) {
            this.numberFormat = NumberFormat.getNumberInstance();
            this.inflater = LayoutInflater.from(context);
            this.kfMilesStr = context.getString(R.string.krisflyer_dashboard_milesExpiry_kf_miles);
            // An inner class so it can read the fragment's injected dateFormatterProvider; it must
            // therefore be built only after injection.
            this.dateFormatter = dateFormatterProvider.formatterFor(DatePattern.DATE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            ViewHolder viewHolder;
            // A null convertView means no recycled row: inflate one and cache its TextViews in a
            // holder; otherwise reuse the holder stored in the tag.
            if (convertView == null) {
                result = inflater.inflate(R.layout.krisflyer_milesexpiry_item_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.kfMiles = (TextView) result.findViewById(R.id.kfMiles);
                viewHolder.expiryDate = (TextView) result.findViewById(R.id.expiryDate);
                result.setTag(viewHolder);
            } else {
                result = convertView;
                viewHolder = (ViewHolder) result.getTag();
            }
            final MilesExpiry milesExpiry = getItem(position);
            viewHolder.kfMiles.setText(numberFormat.format(milesExpiry.getMiles()) + " " + kfMilesStr);
            viewHolder.expiryDate.setText(dateFormatter.print(milesExpiry.getExpiryDate()));
            return result;
        }
    }

    private static class ViewHolder {
        TextView kfMiles;
        TextView expiryDate;
    }

    /**
     * Lets the hosting framework create this screen through the HostedFragment.Builder contract.
     */
    public static class Builder extends HostedFragment.Builder {
        @Override public HostedFragment build() {
            return new MilesExpiryFragment();
        }
    }
}
