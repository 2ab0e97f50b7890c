/*
 * Shows the member's miles claims in a list that has a loading state and an empty state. On first
 * creation it asks MilesClaimManager for the claims and shows a spinner. The result comes back as
 * a RetrofitCallbackResult on the EventBus and is picked out by its tag. The claims list and the
 * adapter's set of expanded rows are both stored in the saved-instance Bundle. A recreated
 * fragment therefore shows its data again without a new request. Tapping a row's info area toggles
 * that row's description and remarks.
 */
package com.ixrerex.android.silkair.krisflyer.milesclaim;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormatter;

public class MilesClaimFragment extends HostedFragment {

    /**
     * Bundle key for the claims list; the adapter stores its expanded rows under a separate key in
     * the same Bundle.
     */
    private static final String MILES_CLAIMS_KEY = "milesClaims";

    @Inject
    DateFormatterProvider dateFormatterProvider;

    @Inject
    MilesClaimManager milesClaimManager;

    @Inject
    ProfileBannerComponent profileBannerComponent;

    private LoadingLayout loadingLayout;
    private ViewGroup contentLayout;
    private ViewGroup emptyView;
    private ListView claimsListView;
    /**
     * Null means the claims have not been loaded yet; onActivityCreated uses this to decide
     * whether to send a request.
     */
    private List<MilesClaim> milesClaims;
    private MilesClaimsAdapter listViewAdapter;

    @Override
    protected void inject(AppDaggerComponent component) {
        component.krisFlyerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // The profile banner is added only when the fragment is not in the details pane of a
        // multi-pane layout.
        return MultiPaneComponent.isPlacedOnDetailsPane(this) ?
                Collections.<ComponentsFragment.Component>emptyList() :
                Collections.singletonList((ComponentsFragment.Component) profileBannerComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; the restored list may itself be null if no
        // result had arrived before saving.
        if (savedInstanceState != null) {
            //noinspection unchecked
            milesClaims = (ArrayList) savedInstanceState.getSerializable(MILES_CLAIMS_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because the field is only ever assigned an ArrayList. If nothing has
        // loaded yet, null is stored and the next instance requests the claims again.
        outState.putSerializable(MILES_CLAIMS_KEY, (Serializable) milesClaims);
        // The adapter is created in onActivityCreated, so it exists whenever state is saved after
        // that point.
        listViewAdapter.saveInstanceState(outState);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.krisflyer_milesclaim_fragment, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        contentLayout = (ViewGroup) loadingLayout.findViewById(R.id.content_layout);
        emptyView = (ViewGroup) view.findViewById(R.id.empty_view_layout);
        claimsListView = (ListView) loadingLayout.findViewById(R.id.claims_list);
        // set text for empty view message
        TextView emptyViewMessage = (TextView) view.findViewById(R.id.empty_view_message);
        emptyViewMessage.setText(R.string.krisflyer_milesclaims_no_claims);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .showActionBarShadow(false)
                .actionBarTitle(getString(R.string.krisflyer_milesclaims_title))
                .build());
        // A new adapter is built for each view creation; the expanded positions come back from the
        // same Bundle that held the claims.
        listViewAdapter = new MilesClaimsAdapter(getActivity(), dateFormatterProvider);
        if (savedInstanceState != null) {
            listViewAdapter.restoreInstanceState(savedInstanceState);
        }
        claimsListView.setAdapter(listViewAdapter);

        // Null starts a request and shows the spinner; a restored list is shown at once with no
        // network call.
        if (milesClaims == null) {
            loadingLayout.showLoading();
            milesClaimManager.requestMilesClaim();
        } else {
            showContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event of each subscribed type at
        // registration. A result posted as sticky while the fragment was stopped therefore still
        // arrives when it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering while stopped keeps results away from a fragment whose views may be gone;
        // sticky results wait for the next registration.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(RetrofitCallbackResult<List<MilesClaim>> result) {
        // Every RetrofitCallbackResult reaches this method whatever its list type, so the tag is
        // what picks out the miles-claims response.
        if (MilesClaimManager.MILES_CLAIMS_TAG.equals(result.getTag())) {
            // Removing the sticky event stops it from being delivered again on the next start or
            // to a new instance.
            EventBus.getDefault().removeStickyEvent(result);
            loadingLayout.hideLoading();
            if (result.isSuccess()) {
                // Copying into an ArrayList keeps the field Serializable for onSaveInstanceState,
                // whatever list type the result holds.
                milesClaims = new ArrayList<>(result.getResultObject());
                showContent();
            } else {  // error
                emptyView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
                // In a multi-pane details pane the host stays open with both views hidden;
                // standalone, the screen closes after the toast.
                if (!MultiPaneComponent.isPlacedOnDetailsPane(this)) {
                    requestFinish();
                }
            }
        }
    }

    /**
     * Hands the list to the adapter and chooses which view is visible. For example, zero claims
     * hides the content layout and shows the "no claims" message, while three claims do the
     * reverse.
     */
    private void showContent() {
        listViewAdapter.setItems(milesClaims);
        final boolean empty = milesClaims.isEmpty();
        contentLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * View holder for a miles claim row.
     */
    private static class MileClaimViewHolder {
        final ViewGroup infoRow;
        final ViewGroup descriptionRow;
        final ImageView enclosureArrow;
        final TextView descriptionView;
        final TextView remarksView;
        final TextView activityDateView;
        final TextView referenceView;

        public MileClaimViewHolder(View view) {
            infoRow = (ViewGroup) view.findViewById(R.id.mile_claim_row);
            descriptionRow = (ViewGroup) view.findViewById(R.id.description_row);
            enclosureArrow = (ImageView) view.findViewById(R.id.enclosure_arrow);
            descriptionView = (TextView) view.findViewById(R.id.description);
            remarksView = (TextView) view.findViewById(R.id.remarks);
            activityDateView = (TextView) view.findViewById(R.id.activation_date);
            referenceView = (TextView) view.findViewById(R.id.reference);
        }
    }

    /**
     * Adapter for miles claim list items; tapping a row expands or collapses its description.
     */
    private static class MilesClaimsAdapter extends GenericAdapter<MilesClaim> implements View.OnClickListener {

        /**
         * Prefixing the simple class name gives "MilesClaimsAdapter.expandedItems", which keeps it
         * apart from the fragment's own key.
         */
        private static final String EXPAND_ITEMS_KEY = MilesClaimsAdapter.class.getSimpleName() + ".expandedItems";

        private LayoutInflater inflater;
        private DateTimeFormatter dateFormatter;
        /**
         * Holds the list positions of rows that are currently expanded; it is toggled in onClick
         * and read in bindView.
         */
        private Set<Integer> expandedItems;

        public MilesClaimsAdapter(Context context, DateFormatterProvider dateFormatterProvider) {
            super(null);
            expandedItems = new HashSet<>();
            inflater = LayoutInflater.from(context);
            dateFormatter = dateFormatterProvider.formatterFor(DatePattern.DATE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MileClaimViewHolder viewHolder;
            View view = convertView;
            // A fresh row gets its holder and click listener once. Recycled rows reuse both and
            // are only rebound with new data.
            if (view == null) {
                view = inflater.inflate(R.layout.krisflyer_milesclaim_row, parent, false);
                viewHolder = new MileClaimViewHolder(view);
                viewHolder.infoRow.setOnClickListener(this);
                view.setTag(viewHolder);

            } else {
                viewHolder = (MileClaimViewHolder) convertView.getTag();
            }
            bindView(position, viewHolder);
            return view;
        }

        private void bindView(int position, MileClaimViewHolder viewHolder) {
            MilesClaim item = items.get(position);
            // The tag is updated on every bind so that a recycled row reports its current position
            // to onClick.
            viewHolder.infoRow.setTag(position);
            viewHolder.referenceView.setText(item.getReference());
            viewHolder.activityDateView.setText(dateFormatter.print(item.getActivityDate()));
            viewHolder.descriptionView.setText(prepareDescription(item));
            viewHolder.remarksView.setText(item.getRemarks());

            // Rows not in the set stay collapsed, with the description row GONE and the arrow
            // pointing down.
            final boolean expanded = expandedItems.contains(position);
            viewHolder.descriptionRow.setVisibility(expanded ? View.VISIBLE : View.GONE);
            viewHolder.enclosureArrow.setImageResource(expanded ? R.drawable.ic_menu_arow_up : R.drawable.ic_menu_arrow_down);
        }

        private String prepareDescription(MilesClaim mileClaim) {
            // When the second description is null or empty, only the first is shown. Otherwise the
            // two are joined on a newline, so "A" and "B" give "A\nB".
            return TextUtils.isEmpty(mileClaim.getMilesDescriptionTwo()) ? mileClaim.getMilesDescriptionOne() :
                    String.format("%s\n%s", mileClaim.getMilesDescriptionOne(), mileClaim.getMilesDescriptionTwo());
        }

        @Override
        public void onClick(View v) {
            // The position was boxed into the tag by bindView; the set lookups below box it again
            // as an Integer.
            final int position = (Integer) v.getTag();
            if (expandedItems.contains(position)) {
                expandedItems.remove(position);
            } else {
                expandedItems.add(position);
            }
            // Triggers a rebind of the visible rows so that the clicked row's expanded state and
            // arrow update.
            notifyDataSetChanged();
        }

        public void saveInstanceState(Bundle state) {
            state.putSerializable(EXPAND_ITEMS_KEY, (Serializable) expandedItems);
        }

        public void restoreInstanceState(Bundle state) {
            // The stored set replaces the empty one only when the key is present; otherwise all
            // rows start collapsed.
            if (state != null && state.containsKey(EXPAND_ITEMS_KEY)) {
                //noinspection unchecked
                expandedItems = (HashSet<Integer>) state.getSerializable(EXPAND_ITEMS_KEY);
            }
        }
    }

    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            // Each build returns a new fragment with no arguments; the claims are fetched or
            // restored inside the fragment itself.
            return new MilesClaimFragment();
        }
    }
}
