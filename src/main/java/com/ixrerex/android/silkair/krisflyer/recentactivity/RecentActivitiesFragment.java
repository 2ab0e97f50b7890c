/*
 * Screen listing the member's recent loyalty activities, with a filter by activity type. onCreate
 * restores a saved list, and onCreateContentView inflates the views and wires up the filter.
 * onActivityCreated then builds the adapter and either starts loading through the
 * DataLoadingComponent or shows the restored list at once. Both paths end in adjustUI, which gives
 * the adapter the full or filtered list and switches between the content view and the empty view.
 * The recentActivities field is the shared state: it is null until loaded or restored, then it is
 * the source for every filter change.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.LoadingFailureHandler;
import com.ixrerex.android.silkair.ui.dataloading.OfflineMessageGenerator;
import com.ixrerex.android.silkair.ui.dataloading.ToastVisualiser;
import com.ixrerex.android.silkair.ui.widget.inputfield.InputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RecentActivitiesFragment extends HostedFragment implements
        DataLoadingComponent.OnDataLoadingSucceededListener<List<RecentActivity>>, DataLoadingComponent.OnDataLoadingFailedListener {

    /**
     * Bundle key under which the loaded list survives recreation; onCreate reads it back.
     */
    private static final String RECENT_ACTIVITIES_KEY = "recentActivities";

    @Inject
    RecentActivitiesManager recentActivitiesManager;
    @Inject
    ProfileBannerComponent profileBannerComponent;
    @Inject
    DataLoadingComponent<List<RecentActivity>> dataLoadingComponent;

    /**
     * Null until loading succeeds or onCreate restores it; onActivityCreated uses that null to
     * decide whether to start a load.
     */
    private List<RecentActivity> recentActivities;
    private RecentActivityAdapter adapter;

    private SelectorInputField activitiesFilter;
    private ListView itemsList;
    private View contentView;
    private View emptyView;

    @Override
    protected void inject(AppDaggerComponent component) {
        component.krisFlyerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // On a details pane only the loading component applies; as a full screen the profile
        // banner is placed ahead of it.
        return MultiPaneComponent.isPlacedOnDetailsPane(this) ? Collections.<ComponentsFragment.Component>singletonList(dataLoadingComponent) :
                Arrays.<ComponentsFragment.Component>asList(profileBannerComponent, dataLoadingComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Cast back to ArrayList, the type it was stored as; a list restored here means
            // onActivityCreated skips the network load.
            recentActivities = (ArrayList<RecentActivity>) savedInstanceState.getSerializable(RECENT_ACTIVITIES_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // RecentActivity implements Serializable, which is what makes this put possible; if
        // nothing was loaded yet, null is stored and the next creation loads again.
        outState.putSerializable(RECENT_ACTIVITIES_KEY, (Serializable) recentActivities);
        // The adapter writes its own state into the same bundle, and onActivityCreated hands that
        // bundle back to it.
        adapter.saveInstanceState(outState);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.krisflyer_recent_activities_fragment, container, false);

        activitiesFilter = (SelectorInputField) rootView.findViewById(R.id.activity_type_selector);
        // The selector lists every ActivityType constant and labels each one with its extended
        // string id, e.g. ACCRUAL shows the ..._accruals resource rather than ..._accrual.
        activitiesFilter.setItems(RecentActivity.ActivityType.class, new SelectorInputField.EnumNameProvider<RecentActivity.ActivityType>() {
            @Override
            public String getName(Context context, RecentActivity.ActivityType value) {
                return context.getString(value.getExtendedTranslationId());
            }
        });
        // Only edits made by the user trigger a refresh; adjustUI reads the selector's value
        // itself instead of using the one passed in.
        activitiesFilter.setOnValueChangedByUserListener(new InputField.OnValueChangedByUserListener<Serializable>() {
            @Override
            public void onValueChangedByUser(Serializable value) {
                adjustUI();
            }
        });

        itemsList = (ListView) rootView.findViewById(R.id.items_list);
        contentView = rootView.findViewById(R.id.content_layout);
        emptyView = rootView.findViewById(R.id.empty_view_layout);

        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.empty_view_message);
        emptyMessage.setText(R.string.krisflyer_dashboard_activity_empty);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .showActionBarShadow(false)
                .actionBarTitle(getString(R.string.krisflyer_dashboard_activity_title))
                .build());

        // The adapter is built here, after the views exist, and its saved state is restored before
        // it is attached, so the list shows the restored state from the start.
        adapter = new RecentActivityAdapter(getActivity());
        if (savedInstanceState != null) {
            adapter.restoreInstanceState(savedInstanceState);
        }
        itemsList.setAdapter(adapter);

        // Load only when nothing was restored; a failure shows the offline or server message as a
        // toast, then onDataLoadingFailed closes the screen.
        if (recentActivities == null) {
            dataLoadingComponent.startDataLoading(recentActivitiesManager.getRecentActivities(), this,
                    new LoadingFailureHandler(getActivity(), OfflineMessageGenerator.INSTANCE, ToastVisualiser.INSTANCE, this));
        } else {
            adjustUI();
        }
    }

    @Override
    public void onDataLoadingSucceeded(List<RecentActivity> data) {
        // This list becomes the base for all later filtering and is what onSaveInstanceState
        // stores.
        recentActivities = data;
        adjustUI();
    }

    @Override
    public void onDataLoadingFailed(Throwable throwable, ViewStubCompat errorViewStub) {
        // On a details pane the screen stays open, because only the loading component is shown
        // there; as a standalone screen it is closed after the failure toast.
        if (!MultiPaneComponent.isPlacedOnDetailsPane(this)) {
            requestFinish();
        }
    }

    private void adjustUI() {

        // A null value means no type is chosen, so the whole list is shown; otherwise only that
        // type is shown, e.g. ACCRUAL over [ACCRUAL, OTHER, ACCRUAL] gives two rows.
        if (activitiesFilter.getValue() != null) {
            adapter.setItems(filter((RecentActivity.ActivityType) activitiesFilter.getValue()));
        } else {
            adapter.setItems(recentActivities);
        }

        // Visibility follows the full list, not the filtered one: an empty list shows the empty
        // message, while a filter that matches nothing keeps the content view with zero rows.
        contentView.setVisibility(recentActivities.isEmpty()? View.GONE : View.VISIBLE);
        emptyView.setVisibility(recentActivities.isEmpty()? View.VISIBLE : View.GONE);
    }

    /**
     * A linear scan that keeps the server's order; == is exact for enum constants, and entries
     * whose type is null never match.
     */
    private List<RecentActivity> filter(RecentActivity.ActivityType type) {
        List<RecentActivity> res = new ArrayList<>();
        for (RecentActivity activity : recentActivities) {
            if (activity.getType() == type) {
                res.add(activity);
            }
        }
        return res;
    }

    /**
     * Builder through which the host creates this screen; it carries no arguments, so each build
     * returns a fresh, empty fragment.
     */
    public static class Builder extends HostedFragment.Builder {
        private static final long serialVersionUID = -1172272497664043718L;

        @Override
        public HostedFragment build() {
            return new RecentActivitiesFragment();
        }
    }
}
