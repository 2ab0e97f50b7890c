/*
 * Base activity that places a subclass layout beneath a shared toolbar. onCreate installs the
 * toolbar layout, finds the shadow, background image and content stub, and makes the toolbar the
 * support action bar with a custom view holding a title and a logo. setContentView then routes the
 * subclass layout into the stub. The protected setters adjust that chrome and need onCreate to
 * have run first, since they use the fields it fills.
 */
package com.ixrerex.android.silkair.ui;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public abstract class ToolBarActivity extends ThemedActivity {

    public static final int NO_ICON = 0;
    public static final String NO_TITLE = "";

    private Toolbar toolbar;
    private ActionBar actionBar;
    private ViewStubCompat contentViewStub;
    private View backgroundImageView;
    private TextView titleView;
    private ImageView logoView;
    private View shadowView;
    private int originalToolbarHeight;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Calls the superclass directly, because this class's own setContentView would try to
        // inflate into a stub that this layout has not yet provided.
        super.setContentView(R.layout.toolbar_activity);
        shadowView = findViewById(R.id.toolbar_shadow);
        contentViewStub = (ViewStubCompat) findViewById(R.id.toolbar_content_view_stub);
        backgroundImageView = findViewById(R.id.toolbar_background_image);
        setUpActionBar();
    }

    private void setUpActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Kept so setActionBarVisible can restore the height after hiding; it may be a sizing
        // constant such as WRAP_CONTENT rather than pixels.
        originalToolbarHeight = toolbar.getLayoutParams().height;
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar should return the toolbar just set, so null here is treated as a
        // fatal state.
        if (actionBar == null) {
            throw new AndroidRuntimeException("Could not access actionbar, that should not happen");
        }
        // The built-in title is switched off; the custom view supplies the title and logo that
        // setActionBarTitle and setActionBarLogo control.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.toolbar_custom_view);
        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle);
        logoView = (ImageView) actionBar.getCustomView().findViewById(R.id.actionBarLogo);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home (up) button closes this activity instead of navigating to a parent; other items
        // go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    // Inflates the given layout into the content area below the toolbar.
    @Override public void setContentView(@LayoutRes int layoutResId) {
        // Must run after onCreate, since the stub is null before then; a stub inflates only once,
        // so a second call finds it detached from its parent and fails.
        contentViewStub.setLayoutResource(layoutResId);
        contentViewStub.setLayoutInflater(LayoutInflater.from(this));
        contentViewStub.inflate();
    }

    @NonNull protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void setActionBarVisible(boolean visible) {
        if (!visible) {
            // Hidden by zero height rather than GONE, so the toolbar stays attached as the support
            // action bar.
            // The toolbar's own layout params are kept: its parent reads its own kind of params.
            toolbar.getLayoutParams().height = 0;
            toolbar.requestLayout();
        } else if (toolbar.getLayoutParams().height != originalToolbarHeight) {
            toolbar.getLayoutParams().height = originalToolbarHeight;
            toolbar.requestLayout();
        }
    }

    protected void enableHomeButtons() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_acb_back);
    }

    protected void setActionBarTitle(@NonNull String title) {
        // Passing NO_TITLE hides the title view instead of showing blank text; any other string
        // makes it visible again.
        if (title.equals(NO_TITLE)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    protected void setActionBarLogo(@DrawableRes int logoRes) {
        // NO_ICON is 0, which is never a valid resource id, so it serves as the marker for hiding
        // the logo.
        if (logoRes == NO_ICON) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(logoRes);
        }
    }

    protected void setActionBarShadowVisible(boolean visible) {
        shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setActionBarShadowAlpha(@FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        shadowView.setAlpha(alpha);
    }

    protected void setBackgroundImageVisible(boolean visible) {
        backgroundImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
