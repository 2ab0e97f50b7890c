/*
 * Shows the destination guide as two tabs once its data arrives. On activity creation it
 * configures the host, subscribes to EventBus, shows a loading state and asks DestGuideManager for
 * the data. The answer comes back as an event; a successful one is stored in dataSet and builds a
 * regions list tab and a map tab fed with every item from every category. The bus subscription
 * lasts from onActivityCreated to onDestroyView.
 */
package com.ixrerex.android.silkair.destguide.ui;

import android.os.Bundle;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.destguide.CityMetadata;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.productinfo.ProductDataCategory;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.TabsFragment;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DestGuideFragment extends TabsFragment {

    /**
     * Package-private so DestGuideFragment_MembersInjector can assign these fields directly; they
     * are null until inject runs.
     */
    @Inject DestGuideManager destGuideManager;
    @Inject DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject ScreenOrientationActivity.LandLockComponent landLockComponent;
    /**
     * Null until a successful result arrives; showContent runs only after it is set.
     */
    private ProductDataSet<CityMetadata> dataSet;

    @Override
    protected void inject(AppDaggerComponent applicationComponent) {
        applicationComponent.destGuideDaggerComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.<ComponentsFragment.Component>asList(closingComponent, landLockComponent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.menu_destination_guide))
                .build());
        // Registration comes before the request so the result event has a subscriber when it is
        // posted.
        EventBus.getDefault().register(this);
        showLoading();
        destGuideManager.requestDestGuide();
    }

    /**
     * EventBus matches by class and the generic type is erased, so every RetrofitCallbackResult
     * posted reaches this method; the tag check picks out the guide request. On failure only the
     * error handler runs and no tabs are built.
     */
    public void onEventMainThread(RetrofitCallbackResult<ProductDataSet<CityMetadata>> retrofitResult) {
        if (retrofitResult.getTag().equals("dest_guide_request")) {
            EventBus.getDefault().removeStickyEvent(retrofitResult);
            if(!retrofitResult.isSuccess()) {
                UiUtils.handleError(getActivity());
            } else {
                dataSet = retrofitResult.getResultObject();
                hideLoading();
                showContent();
            }
        }
    }

    private void showContent() {
        // The order is really important here!
        // Changing the order result in wrong page order
        TabInfo[] tabs = {
                /* 0 */ new TabInfo(getString(R.string.destinationguides_regions), DestinationsListFragment.newInstance(dataSet)),
                /* 1 */ new TabInfo(getString(R.string.destinationguides_maps), MapViewFragment.newInstance(getAllProductItems(dataSet)))
        };
        setTabs(tabs);
    }

    /**
     * Flattens the items of all categories, in category order, into one list for the map; for
     * example, categories of 2 and 3 items give 5 items, and a null set gives an empty list.
     */
    private List<ProductDataItem<CityMetadata>> getAllProductItems(final ProductDataSet<CityMetadata> dataSet) {
        List<ProductDataItem<CityMetadata>> items = new ArrayList<>();
        if(dataSet != null) {
            for(ProductDataCategory<CityMetadata> productCategory : dataSet.getDataCategories()) {
                items.addAll(productCategory.getItems());
            }
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a rebuilt view can register again
        // without already being subscribed.
        EventBus.getDefault().unregister(this);
    }


    public static class Builder extends HostedFragment.Builder
    {
        @Override
        public HostedFragment build() {
            return new DestGuideFragment();
        }
    }
}
