/*
 * Base for the child content fragments of IfeFragment, adding a details panel on top of the tabs.
 * Showing details hides the parent's action bar and the tabs and slides the details fragment in;
 * hiding it, or pressing back while it is visible, reverses all three steps. Subclasses supply the
 * details fragment and tab navigation.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.TabsFragment;

public abstract class MediaContentFragment extends TabsFragment {

    private IfeFragment parentFragment;
    private static final String DETAILS_FRAGMENT_TAG = "details";

    /**
     * Attaching under any parent other than IfeFragment throws, so parentFragment is non-null for
     * every later call.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof IfeFragment) {
            parentFragment = (IfeFragment) getParentFragment();
        } else {
            throw new AndroidRuntimeException("Unexpected parent fragment");
        }
    }

    @Override
    protected View onCreateOverlayView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subfragment_fragment, container, false);
    }

    @Override
    protected void requestFinish() {
        parentFragment.requestFinish();
    }

    /**
     * Replaces whatever is in the content container with the given details, tagged so hideDetails
     * and onBackPressed can find them, after hiding the action bar and tabs.
     */
    protected void showDetails(MediaDetailsFragment detailsFragment) {
        parentFragment.setActionBarVisible(false);
        showTabs(false);
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(com.ixrerex.android.silkair.R.anim.slide_up, 0)
                .replace(com.ixrerex.android.silkair.R.id.subfragments_content_container,
                        detailsFragment, DETAILS_FRAGMENT_TAG).commit();
    }

    protected void showDetails(ContentMedia contentMedia) {
        MediaDetailsFragment detailsFragment = createDetailsFragment(contentMedia);
        showDetails(detailsFragment);
    }

    protected abstract MediaDetailsFragment createDetailsFragment(ContentMedia contentMedia);

    /**
     * Removes the details with a slide-down animation if any are present, and always restores the
     * tabs and the action bar, even when nothing was shown.
     */
    protected void hideDetails() {
        Fragment detailsFragment = getChildFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG);
        if (detailsFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_down).remove(detailsFragment).commit();
        }
        showTabs(true);
        parentFragment.setActionBarVisible(true);
    }

    @Override
    public boolean onBackPressed() {
        Fragment details = getChildFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG);
        if (details != null && details.isVisible()) {
            hideDetails();
            return true;
        }
        return super.onBackPressed();
    }

    protected abstract void navigateToTab(@MediaType int contentMediaType);
}
