/*
 * Activity that hosts the app's main screens next to a navigation drawer. A deep-link query
 * parameter or an intent extra picks the first screen, which DrawerFragment then shows.
 * DrawerFragment asks this activity to host each selected fragment through updateHostedFragment.
 * That call relaunches the activity when the fragment needs another theme. The drawer toggle keeps
 * the action bar's home button, shadow and options menu in step with the drawer's slide state. A
 * Handler delays drawer moves, and onStop clears its pending callbacks.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeActivity;
import com.ixrerex.android.silkair.ui.DrawerFragment.MenuItem;
import com.ixrerex.android.silkair.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

public class DrawerActivity extends ForceUpgradeActivity {

    /**
     * Maps short deep-link codes to drawer screens. For example, a URI carrying v=fl opens
     * FLIGHT_STATUS. Any code not listed here is ignored.
     */
    private static final Map<String, MenuItem> SCREENS = new HashMap<>();

    static {
        SCREENS.put("hm", MenuItem.HOME);
        SCREENS.put("fl", MenuItem.FLIGHT_STATUS);
        SCREENS.put("ck", MenuItem.CHECK_IN);
        SCREENS.put("mt", MenuItem.TRIPS);
        SCREENS.put("kf", MenuItem.KRISFLYER);
        SCREENS.put("fr", MenuItem.OFFERS);
    }

    private static final String SCREEN_INTENT_KEY = "v";
    private static final float DRAWER_VISIBILITY_THRESHOLD = 0.2F;
    /**
     * Both delays are in milliseconds.
     */
    private static final int DRAWER_CLOSE_DELAY = 200;
    private static final int FIRST_TIME_DRAWER_OPEN_DELAY = 2000;
    private static final String FIRST_TIME_DRAWER_OPEN_KEY = "first_time_drawer_open";
    private DrawerLayout drawerLayout;
    private View navigationDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerFragment drawerFragment;
    private Handler handler;

    public static Intent intent(Context context) {
        return intent(context, null);
    }

    public static Intent intent(Context context, MenuItem selectedItem) {
        Intent intent = new Intent(context, DrawerActivity.class);
        if (selectedItem != null) {
            DrawerFragment.addMenuItem(intent, selectedItem);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before DrawerFragment's onActivityCreated, which reads and removes the
        // menu-item extra. That is why the deep link is turned into that extra first.
        Uri data = this.getIntent().getData();
        if ((data != null) && (data.getQueryParameter(SCREEN_INTENT_KEY) != null)) {
            MenuItem screen = SCREENS.get(data.getQueryParameter(SCREEN_INTENT_KEY));
            if (screen != null) {
                DrawerFragment.addMenuItem(this.getIntent(), screen);
            }
        }
        // The Handler is created before anything that posts to it. closeDrawer still checks it for
        // null because a component can attach at any time.
        handler = new Handler();
        setContentView(R.layout.drawer_activity);
        setUpAppBar();
        setUpDrawer();
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        setOnBackPressedListener(drawerFragment);
    }

    @Override
    protected int getHostedFragmentContainerId() {
        return R.id.drawer_content_container;
    }

    private void setUpAppBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new AndroidRuntimeException("Could not access actionbar, that should not happen");
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private void setUpDrawer() {
        navigationDrawer = findViewById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        createDrawerToggle();
        // syncState is posted so it runs after the view hierarchy is laid out and the drawer's
        // open state is restored. The hamburger/arrow icon then matches the real drawer state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void createDrawerToggle() {
        // Every open, close and slide event goes through this toggle. It is installed as the
        // DrawerLayout listener in setUpDrawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                syncState();
                setActionBarShadowAlpha(1);
                setActionBarShadowVisible(true);
                UiUtils.hideSoftKeyboard(DrawerActivity.this);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Near the closed end of the slide (offset below 0.2), the shadow is forced
                // visible.
                if (slideOffset < DRAWER_VISIBILITY_THRESHOLD) {
                    setActionBarShadowVisible(true);
                }
                // When the current screen hides the shadow, its alpha follows the slide offset
                // instead. For example, a drawer half open gives alpha 0.5, so the shadow fades in
                // as the drawer opens.
                if (!getActivityConfig().showActionBarShadow) {
                    setActionBarShadowAlpha(slideOffset);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
                syncState();
                setActionBarShadowAlpha(1);
                // Re-applying the config undoes the shadow and alpha overrides made while the
                // drawer was open.
                setActivityConfig(getActivityConfig());  // We need to re-apply config to recover from previously overrides
            }
        };
    }

    @Override
    public void updateHostedFragment(@NonNull HostedFragment hostedFragment) {
        // Picking the screen already shown makes DrawerFragment pass the same fragment instance
        // again. In that case only the drawer closes.
        if (retrieveHostedFragment() == hostedFragment) {
            drawerLayout.closeDrawer(navigationDrawer);
        } else {
            int theme = hostedFragment.getActivityTheme(this);
            // A different theme cannot be applied in place, so the activity is relaunched.
            // onThemeChangeRelaunch then carries the selection over.
            if (theme != getCurrentTheme()) {
                relaunchWithTheme(theme);
            } else {
                super.updateHostedFragment(hostedFragment);
                // Replacing the content may apply the new screen's config, which can hide the
                // shadow. The shadow is restored while the drawer still covers the content.
                if (drawerLayout.isDrawerOpen(navigationDrawer)) {
                    setActionBarShadowVisible(true);
                }
            }
        }
    }

    /**
     * The close is delayed by 200 ms and skipped entirely before the Handler exists.
     */
    private void closeDrawer() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(navigationDrawer);
                }
            }, DRAWER_CLOSE_DELAY);
        }
    }

    @Override
    protected void onThemeChangeRelaunch(Intent intent) {
        // The current menu item goes into the relaunch intent. The new instance's DrawerFragment
        // then reopens the same screen.
        DrawerFragment.addSelectedMenuItem(intent, drawerFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two seconds after each resume, the drawer opens once per install, with the flag kept in
        // this activity's private preferences. onStop removes this callback, so leaving within two
        // seconds keeps the flag true for next time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = DrawerActivity.this.getPreferences(MODE_PRIVATE);
                boolean isFirstTimeAppLoaded = preferences.getBoolean(FIRST_TIME_DRAWER_OPEN_KEY, true);
                if (isFirstTimeAppLoaded) {
                    drawerLayout.openDrawer(navigationDrawer);
                    preferences.edit().putBoolean(FIRST_TIME_DRAWER_OPEN_KEY, false).apply();
                }
            }
        }, FIRST_TIME_DRAWER_OPEN_DELAY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer is closed on a configuration change before the toggle updates itself for the
        // new configuration.
        drawerLayout.closeDrawer(navigationDrawer);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise goes through the base class's back
        // handling.
        if (drawerLayout.isDrawerOpen(navigationDrawer)) {
            drawerLayout.closeDrawer(navigationDrawer);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void requestFinish() {
        ((DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toggle consumes taps on the home button to open or close the drawer. Other items
        // fall through to the base class.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled;
        // The hardware menu key toggles the drawer and is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(navigationDrawer)) {
                drawerLayout.closeDrawer(navigationDrawer);
            } else {
                drawerLayout.openDrawer(navigationDrawer);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback: the first-time drawer open and any delayed
        // close.
        handler.removeCallbacksAndMessages(null);
    }

    @Singleton
    public static class DrawerClosingComponent extends ComponentsFragment.Component {

        @Inject
        DrawerClosingComponent() {

        }

        @Override
        protected void onAttach(@NonNull Activity activity) {
            super.onAttach(activity);
            if (activity instanceof DrawerActivity) {
                ((DrawerActivity) activity).closeDrawer();
            }
        }
    }
}
