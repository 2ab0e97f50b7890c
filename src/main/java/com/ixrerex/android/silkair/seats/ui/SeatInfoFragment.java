/*
 * Shows the products of one seat class as tabs, one tab for each product the server returns.
 * Builder stores the chosen SeatType in the fragment arguments, and onCreate reads it back.
 * onActivityCreated registers on the EventBus, shows the loading state and asks SeatInfoManager
 * for products by the enum constant's name. The answer arrives on the main thread as a
 * RetrofitCallbackResult event. A matching success builds one TabInfo with a SeatDetailsFragment
 * per product, and the bus registration is dropped again in onDestroyView.
 */
package com.ixrerex.android.silkair.seats.ui;

import android.os.Bundle;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.seats.SeatInfo;
import com.ixrerex.android.silkair.seats.SeatInfoManager;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.TabsFragment;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SeatInfoFragment extends TabsFragment {
    @Inject
    SeatInfoManager seatInfoManager;

    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    ScreenOrientationActivity.LandLockComponent landLockComponent;

    /**
     * Bundle key that Builder.build writes and onCreate reads; both sides must use this same key.
     */
    private static final String SEAT_TYPE_ARG = "seatType";

    /**
     * Products from the last matching response, in the order received; index i becomes tab i in
     * setUpContent.
     */
    private List<SeatInfo> seatInfo;

    private SeatType seatType;


    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.seatInfoComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.asList(closingComponent, landLockComponent);
    }

    public enum SeatType {
        SUITE(R.string.menu_suites),
        FIRST(R.string.onboardexperience_first_new, R.string.onboardexperience_first_other),
        BUSINESS(R.string.onboardexperience_business_new, R.string.onboardexperience_business_long_haul, R.string.onboardexperience_business_other),
        PREMIUM_ECONOMY(R.string.menu_premium_economy),
        ECONOMY(R.string.onboardexperience_economy_new, R.string.onboardexperience_economy_other);

        /**
         * String resource ids held for each constant; the count varies, for example BUSINESS
         * carries three and SUITE one.
         */
        final int[] tabTitles;

        SeatType(int... tabTitles) {
            this.tabTitles = tabTitles;
        }
    }

    public static class Builder extends HostedFragment.Builder {
        private SeatType seatType;

        public Builder(SeatType seatType) {
            this.seatType = seatType;
        }

        @Override
        public HostedFragment build() {
            SeatInfoFragment seatInfoFragment = new SeatInfoFragment();

            Bundle args = new Bundle();
            // SeatType is an enum and therefore Serializable, so it survives fragment recreation
            // through the arguments Bundle.
            args.putSerializable(SEAT_TYPE_ARG, seatType);
            seatInfoFragment.setArguments(args);

            return seatInfoFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only Builder.build sets the arguments; a fragment created any other way has no arguments
        // and this line throws.
        this.seatType = (SeatType) getArguments().getSerializable(SEAT_TYPE_ARG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.onboardexperience_title))
                .build());

        // Registering before the request is fired lets the result event reach onEventMainThread.
        EventBus.getDefault().register(this);
        showLoading();
        // The constant's name is sent as is, for example "PREMIUM_ECONOMY".
        seatInfoManager.requestSeatProducts(seatType.name());
    }

    public void onEventMainThread(RetrofitCallbackResult<List<SeatInfo>> response) {
        // Other RetrofitCallbackResult events travel on the same bus; only results tagged for the
        // seat product request are handled, and all others are ignored.
        if (response.getTag().equals("seat_product_request")) {
            // Clearing the sticky copy stops the same result from being handed to subscribers that
            // register later.
            EventBus.getDefault().removeStickyEvent(response);
            this.seatInfo = response.getResultObject();

            // isSuccess is checked first, so the size check only runs on a success. A failure or
            // an empty list both go to the shared error handler; hideLoading is skipped and no
            // tabs are built.
            if (!response.isSuccess() || seatInfo.size() == 0) {
                UiUtils.handleError(getActivity());
                return;
            }

            hideLoading();

            setUpContent();
        }
    }

    private void setUpContent() {
        // One tab per product. For example, three products give tabs 0 to 2, each titled with the
        // product's name and holding a details fragment for that product.
        TabInfo[] tabs = new TabInfo[seatInfo.size()];

        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabInfo(seatInfo.get(i).getName(), SeatDetailsFragment.newInstance(seatInfo.get(i)));
        }

        setTabs(tabs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a result that arrives after the
        // view is gone is not delivered here.
        EventBus.getDefault().unregister(this);
    }

}
