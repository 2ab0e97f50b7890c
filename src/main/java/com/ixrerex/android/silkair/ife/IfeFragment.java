/*
 * Hosts one child content fragment and decides, from the seat pairing state and the user
 * connection state, both the activity theme and whether that child shows on-board or ground
 * content. onStart builds a fresh subscription set, points the user state manager at the pairing
 * network, starts it or asks for location permissions, drops expired pairing data, and then either
 * resyncs a stored pairing or goes straight to listening for seat state changes. Each seat state
 * that arrives either relaunches the activity with a different theme or swaps the child fragment
 * in place. The options menu pairs through a separate screen and unpairs after a confirmation
 * dialog, and every subscription lives only from onStart to onStop.
 */
package com.ixrerex.android.silkair.ife;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrerex.android.seatpairing.RemoteControlManager;
import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.ife.ground.GroundContentFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardContentFragment;
import com.ixrerex.android.silkair.ife.onboard.SeatPairingFragment;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.TabsFragment;
import com.ixrerex.android.silkair.ui.ThemedActivity;
import com.ixrerex.android.silkair.utils.ContextUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class IfeFragment extends HostedFragment implements AlertDialogFragment.AlertDialogListener {
    /**
     * Tag of the unpair confirmation dialog; onDialogButtonClick acts only on button clicks that
     * carry this tag.
     */
    private static final String UNPAIR_DIALOG_TAG = "unpair_dialog";
    /**
     * Tag of the single child fragment, looked up by updateFragment to decide whether to replace
     * it and by onBackPressed to forward the key.
     */
    private static final String CHILD_FRAGMENT_TAG = "ife_child";
    /**
     * Request code for the seat pairing screen, matched in onActivityResult.
     */
    private static final int SEAT_PAIRING_REQUEST_CODE = 10;
    /**
     * Theme used only while the seat is PAIRED and the user is CONNECTED; every other combination
     * uses AppTheme.
     */
    @StyleRes
    private static final int KRISWORLD_THEME = R.style.Krisworld;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_SEARCH_LOCATION_CODE = 13;

    @Inject
    UserStateManager userStateManager;
    @Inject
    SeatPairManager seatPairManager;
    @Inject
    RemoteControlManager remoteControlManager;
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    ScreenOrientationActivity.LandLockComponent landLockComponent;
    @Inject
    OfflineBannerComponent offlineBannerComponent;

    /**
     * Created anew in each onStart and unsubscribed in onStop, so every callback added here stops
     * when the fragment stops.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Lets the hosting code create this fragment; it builds a plain instance with no arguments.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new IfeFragment();
        }
    }

    /**
     * Injects the fields itself before reading them, so it can run before or after inject. It
     * returns KRISWORLD_THEME only for PAIRED plus CONNECTED; for example, a PAIRED seat with a
     * user who is not CONNECTED gets AppTheme. handleSeatStateChanges compares this result with
     * the current theme.
     */
    @Override
    public int getActivityTheme(Context context) {
        SilkairApplication.appComponent(context).ifeComponent().inject(this);
        return seatPairManager.getSeatState() == SeatPairManager.SeatState.PAIRED
                && userStateManager.getUserState() == UserStateManager.UserState.CONNECTED
                ? KRISWORLD_THEME : R.style.AppTheme;
    }

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.asList(closingComponent, landLockComponent, offlineBannerComponent);
    }

    /**
     * Inflates the shared subfragment layout; updateFragment places the child into its
     * subfragments_content_container.
     */
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subfragment_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the pair or unpair item appears.
        setHasOptionsMenu(true);
        updateActivityConfig();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new set is needed on each start because onStop unsubscribed the previous one, and
        // RxJava unsubscribes anything added to an already unsubscribed CompositeSubscription at
        // once.
        compositeSubscription = new CompositeSubscription();

        // The SSID is set before the manager can be started below.
        userStateManager.setNetworkSSID(getString(R.string.krisworld_pairing_network_id));

        // Starts the user state manager only once the location permissions are held and only if it
        // is not already running; otherwise it asks, and onRequestPermissionsResult starts it
        // after a grant.
        if (ContextUtils.areLocationsPermissionsGranted(getActivity())) {
            if (!userStateManager.isStarted()) {
                userStateManager.start();
            }
        } else {
            PermissionsCompat.requestPermissions(
                    IfeFragment.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_SEARCH_LOCATION_CODE);
        }

        // Expired pairing data is removed first, so the check below cannot resync from it.
        if (seatPairManager.hasExpiredPairingInfo()) {
            seatPairManager.removeStoredSeatPairingInfo();
        }

        // Resync runs only when stored pairing data exists, the seat is not yet PAIRED and the
        // user is CONNECTED; every other case goes straight to listening for seat states.
        if (seatPairManager.hasStoredSeatPairingInfo()
                && seatPairManager.getSeatState() != SeatPairManager.SeatState.PAIRED
                && userStateManager.getUserState() == UserStateManager.UserState.CONNECTED) {

            resynchPairing();
        } else {
            handleSeatStateChanges();
        }
    }

    /**
     * Both the success and the error callback go on to handleSeatStateChanges, so seat state
     * listening starts whether or not the resync worked.
     */
    private void resynchPairing() {
        compositeSubscription.add(
                seatPairManager.resynchPairing(getString(R.string.pairing_confirm_message))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleSeatStateChanges();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleSeatStateChanges();
                            }
                        }));
    }

    /**
     * Pairing is offered while the seat is not paired, unpairing once it is.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ife_menu, menu);
        boolean paired = seatPairManager.getSeatState() == SeatPairManager.SeatState.PAIRED;
        menu.findItem(R.id.ife_pair).setVisible(!paired);
        menu.findItem(R.id.ife_unpair).setVisible(paired);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ife_pair) {
            DedicatedFragmentActivity.startForResult(this, new SeatPairingFragment.Builder(), SEAT_PAIRING_REQUEST_CODE);
        } else if (item.getItemId() == R.id.ife_unpair) {
            new AlertDialogFragment.Builder().title(getString(R.string.ife_button_unlink_from_seatback))
                    .message(getString(R.string.ife_unlink_message))
                    .positiveButton(getString(R.string.common_ok))
                    .negativeButton(getString(R.string.common_cancel))
                    .targetFragment(this)
                    .show(getFragmentManager(), UNPAIR_DIALOG_TAG);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDialogButtonClick(String dialogTag, AlertDialogFragment.ButtonType buttonType) {
        // On success the stored pairing data and the seat remote controller are cleared, and the
        // activity relaunches with AppTheme. On failure only a toast is shown and the pairing
        // stays as it was.
        if (buttonType == AlertDialogFragment.ButtonType.POSITIVE
                && UNPAIR_DIALOG_TAG.equals(dialogTag)) {

            compositeSubscription.add(seatPairManager.unPair().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    seatPairManager.removeStoredSeatPairingInformations();
                    remoteControlManager.clearSeatMediaRemoteController();
                    ((ThemedActivity) getActivity()).relaunchWithTheme(R.style.AppTheme);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(getActivity(), R.string.pairing_disconnect_error, Toast.LENGTH_SHORT).show();
                }
            }));
        }
    }

    /**
     * For each seat state emitted, the theme is recomputed. If it differs from the activity's
     * current theme, the activity relaunches with it; otherwise only the child is updated. For
     * example, when PAIRED arrives for a CONNECTED user under AppTheme, the activity relaunches
     * with KRISWORLD_THEME.
     */
    private void handleSeatStateChanges() {
        compositeSubscription.add(
                seatPairManager.seatStateObservable().subscribe(new Action1<SeatPairManager.SeatState>() {
                    @Override
                    public void call(SeatPairManager.SeatState seatState) {
                        int theme = getActivityTheme(getContext());
                        if (theme != ((ThemedActivity) getActivity()).getCurrentTheme()) {
                            ((ThemedActivity) getActivity()).relaunchWithTheme(theme);
                        } else {
                            updateFragment();
                        }
                    }
                }));
    }

    /**
     * Copies the current activity config and changes only action bar visibility, keeping
     * recreation on configuration change off; MediaContentFragment calls it when details are shown
     * and hidden.
     */
    protected void setActionBarVisible(boolean visible) {
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                .recreateOnConfigurationChanges(false)
                .hideActionBar(!visible).build());
    }

    /**
     * Redeclared so that code in this package, such as MediaContentFragment, can call it on an
     * IfeFragment; it only delegates to super.
     */
    @Override
    protected void requestFinish() {
        super.requestFinish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the manager only for the location request, only if the permissions are now
        // actually granted, and only if it is not running yet.
        if (requestCode == REQUEST_SEARCH_LOCATION_CODE
                && ContextUtils.areLocationsPermissionsGranted(getActivity())
                && !userStateManager.isStarted()) {
            userStateManager.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the activity relaunches with KRISWORLD_THEME only when
        // the seat reports PAIRED after the pairing screen returns.
        if (requestCode == SEAT_PAIRING_REQUEST_CODE && seatPairManager.getSeatState() == SeatPairManager.SeatState.PAIRED) {
            ((ThemedActivity) getActivity()).relaunchWithTheme(KRISWORLD_THEME);
        }
    }

    private void updateActivityConfig() {
        // The header is kept blank: no shadow, an empty title, icon resource 0, and no recreation
        // on configuration change.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .showActionBarShadow(false)
                .actionBarTitle("")
                .actionBarIconRes(0)
                .build());
    }

    /**
     * While pairing is PAIRING_INITIATED and a child already exists, the current child is kept.
     * Otherwise OnBoardContentFragment is picked for PAIRED plus CONNECTED and
     * GroundContentFragment for anything else. A replace is committed only if no child exists or
     * its class differs, so repeated emissions of the same state do not rebuild the child.
     */
    private void updateFragment() {
        SeatPairManager.SeatState seatState = seatPairManager.getSeatState();
        UserStateManager.UserState userState = userStateManager.getUserState();

        Fragment childFragment = getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (seatState != SeatPairManager.SeatState.PAIRING_INITIATED || childFragment == null) {
            MediaContentFragment fragment;
            if (seatState == SeatPairManager.SeatState.PAIRED
                    && userState == UserStateManager.UserState.CONNECTED) {
                fragment = new OnBoardContentFragment();
            } else {
                fragment = new GroundContentFragment();
            }

            if (childFragment == null
                    || !childFragment.getClass().getName().equals(fragment.getClass().getName())) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.subfragments_content_container, fragment, CHILD_FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        TabsFragment tabsFragment = (TabsFragment) getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (tabsFragment != null) {
            handled = tabsFragment.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends every live subscription, including a pending unpair or resync, so none of their
        // callbacks can touch this fragment after it stops.
        compositeSubscription.unsubscribe();
    }
}
