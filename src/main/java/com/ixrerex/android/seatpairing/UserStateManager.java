package com.ixrerex.android.seatpairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Single shared tracker of whether the device can reach the SSID set through setNetworkSSID. The
 * state goes OFF_BOARD, then ON_BOARD when that SSID is seen in a scan, then CONNECTED when it is
 * the joined network. Observers hear only about changes.
 */
@Singleton
public class UserStateManager {
    private Context appContext;
    private WifiManager wiFiManager;
    private ConnectivityManager connectivityManager;
    private Scheduler mainThreadScheduler;
    private String networkSSID;
    private UserState currentUserState;
    private PublishSubject<UserState> statePublishSubject;
    private Subscription wifiScanSubscription;

    /**
     * In milliseconds. Used as both the first delay and the period, so the first scan is requested
     * 5000 ms after start() and then every 5000 ms.
     */
    private static final int WIFI_SCAN_INTERVAL = 5000;

    public enum UserState {
        OFF_BOARD,
        ON_BOARD, // network is in range but not connected
        CONNECTED // user is connected to the network
    }

    /**
     * Only reacts to Wi-Fi being turned off. Turning Wi-Fi on does not change the state here; that
     * waits for the later scan or network broadcasts.
     */
    private BroadcastReceiver wiFiStateChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                wifiDisabled();
            }
        }
    };

    private BroadcastReceiver scanResultAvailableListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Scan results are ignored while CONNECTED, so a periodic scan cannot move a connected
            // user back to ON_BOARD.
            if (wiFiManager.isWifiEnabled() && currentUserState != UserState.CONNECTED) {
                wifiScanList(wiFiManager.getScanResults());
            }
        }
    };

    private BroadcastReceiver networkStateChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            wifiNetworkInfo(networkInfo);
        }
    };

    @Inject
    UserStateManager(@NonNull Context context,
                     @NonNull WifiManager wiFiManager,
                     @NonNull ConnectivityManager connectivityManager,
                     @Named("MAIN") @NonNull Scheduler mainThreadScheduler) {
        this.appContext = context;
        this.wiFiManager = wiFiManager;
        this.connectivityManager = connectivityManager;

        // OFF_BOARD until start() runs detectCurrentState, so a subscriber before start() sees
        // OFF_BOARD.
        currentUserState = UserState.OFF_BOARD;
        this.mainThreadScheduler = mainThreadScheduler;
        statePublishSubject = PublishSubject.create();
    }

    /**
     * Returns observable which contains current and all updates on user state.
     * @return Observable which contains current and all updates on user state.
     */
    @NonNull
    public Observable<UserState> userStateObservable() {
        // Each subscriber gets the current state at once and then every later change from
        // statePublishSubject, until it unsubscribes.
        return Observable.defer(() -> statePublishSubject.startWith(currentUserState));
    }

    /**
     *
     * @param networkSSID network SSID to identify that user is connected to it and changing current user state
     * to {@link UserState#CONNECTED}
     */
    public void setNetworkSSID(@NonNull String networkSSID) {
        // Matching ignores case, so the same SSID in a different case does nothing. On the first
        // call this.networkSSID is null, equalsIgnoreCase returns false and the value is stored.
        if (!networkSSID.equalsIgnoreCase(this.networkSSID)) {
            // While running, the receivers and scans are rebuilt around the new SSID. stop()
            // publishes OFF_BOARD before start() detects the state again.
            if (isStarted()) {
                // need to resubscribe to listen for connectivity to new network
                stop();
                this.networkSSID = networkSSID;
                start();
            } else {
                this.networkSSID = networkSSID;
            }
        }
    }

    /**
     * Method starts to listen for network availability. {@link java.util.Observer} should be expecting for
     * state updates using {@link #userStateObservable()}.
     * Network SSID should be set up using {@link #setNetworkSSID(String)}
     */
    public void start() {
        // Both checks throw instead of failing quietly. start() needs a non-empty SSID and must
        // not be running already.
        if (TextUtils.isEmpty(networkSSID)) {
            throw new IllegalStateException("Network SSID was not provided, could not start listening.");
        }
        if (isStarted()) {
            throw new IllegalStateException("Scanning already started, method stop should be called first.");
        }

        // Done before the receivers are registered, so observers get a state for the current
        // connection even if no broadcast arrives.
        detectCurrentState();

        appContext.registerReceiver(wiFiStateChangeListener, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        appContext.registerReceiver(scanResultAvailableListener, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        appContext.registerReceiver(networkStateChangeListener, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        // Scans run on the MAIN scheduler. startScan only asks for a scan; results come back
        // through the SCAN_RESULTS_AVAILABLE broadcast handled above.
        wifiScanSubscription = mainThreadScheduler.createWorker()
                .schedulePeriodically(() -> {
                    // A disabled radio is skipped, but the periodic task keeps running until
                    // stop().
                    if (wiFiManager.isWifiEnabled()) {
                        wiFiManager.startScan();
                    }
                }, WIFI_SCAN_INTERVAL, WIFI_SCAN_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops UserStateManager.
     */
    public void stop() {
        // Calling stop() twice throws, just like calling start() twice.
        if (!isStarted()) {
            throw new IllegalStateException("Scanning is not started yet, method start() should be called first");
        }
        wifiScanSubscription.unsubscribe();
        wifiScanSubscription = null;

        appContext.unregisterReceiver(networkStateChangeListener);
        appContext.unregisterReceiver(scanResultAvailableListener);
        appContext.unregisterReceiver(wiFiStateChangeListener);

        // Published after teardown, so every stop ends in OFF_BOARD for observers.
        setState(UserState.OFF_BOARD);
    }

    @NonNull
    public UserState getUserState() {
        return currentUserState;
    }

    /**
     * Method to define whether scanning already started or not
     * @return true if scanning already started, false otherwise
     */
    public boolean isStarted() {
        // A subscription that exists but has been unsubscribed also counts as not started.
        return wifiScanSubscription != null && !wifiScanSubscription.isUnsubscribed();
    }

    private void detectCurrentState() {
        if (wiFiManager.isWifiEnabled()) {
            wifiNetworkInfo(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        } else {
            wifiDisabled();
        }
    }

    private void wifiNetworkInfo(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            WifiInfo connectedNetwork = wiFiManager.getConnectionInfo();
            // check if connected network is the same as network that application interested in
            if (connectedNetwork != null && networkSSID.equalsIgnoreCase(connectedNetwork.getSSID().replace("\"", ""))) {
                setState(UserState.CONNECTED);
            } else { // connected to a different network — check if the wifi is nearby
                // Joined to another network: the target SSID may still be in range, which gives
                // ON_BOARD.
                notConnected();
            }

        } else if (wiFiManager.isWifiEnabled()) { // not connected to any network so check if we should connect to one
            notConnected();
        } else {
            wifiDisabled();
        }
    }

    /**
     * Off the network, or on another one: a user who was connected is so no more, and is on board
     * only while the network is in range.
     */
    private void notConnected() {
        if (currentUserState == UserState.CONNECTED) {
            setState(UserState.OFF_BOARD);
        }
        wifiScanList(wiFiManager.getScanResults());
    }

    /**
     * ON_BOARD while the SSID is among the scan results; a null list, or one without the SSID,
     * gives OFF_BOARD.
     */
    private void wifiScanList(List<ScanResult> scanResult) {
        if (scanResult != null) {
            for (ScanResult res : scanResult) {
                // Scan SSIDs are compared without the quote stripping used for the connected
                // network.
                if (networkSSID.equalsIgnoreCase(res.SSID)) {
                    // we have found connectivity to correct network SSID
                    setState(UserState.ON_BOARD);
                    return;
                }
            }
        }
        setState(UserState.OFF_BOARD);
    }

    private void wifiDisabled() {
        setState(UserState.OFF_BOARD);
    }

    private void setState(UserState state) {
        // Equal states are not re-sent, so observers never see the same state twice in a row.
        if (currentUserState != state) {
            currentUserState = state;
            statePublishSubject.onNext(currentUserState);
        }
    }
}
