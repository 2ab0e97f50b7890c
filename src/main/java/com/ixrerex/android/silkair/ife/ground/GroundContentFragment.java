/*
 * Ground version of the media content screen: three tabs for movies, TV and music, each holding a
 * GroundMediaListFragment for its type, with navigation and detail screens mapped to the ground
 * implementations.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.os.Bundle;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.MediaContentFragment;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment;
import com.ixrerex.android.silkair.ui.TabsFragment;

public class GroundContentFragment extends MediaContentFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tab positions here are the indexes navigateToTab relies on (0 movies, 1 TV, 2 music), so
        // reordering the tabs means changing both places.
        TabsFragment.TabInfo[] tabs = new TabsFragment.TabInfo[3];
        tabs[0] = new TabsFragment.TabInfo(getString(R.string.ife_movies), GroundMediaListFragment.newInstance(MediaType.MOVIE));
        tabs[1] = new TabsFragment.TabInfo(getString(R.string.ife_tv), GroundMediaListFragment.newInstance(MediaType.TV));
        tabs[2] = new TabsFragment.TabInfo(getString(R.string.ife_listen), GroundMediaListFragment.newInstance(MediaType.MUSIC));
        setTabs(tabs);
    }

    /**
     * Media types outside the three cases fall to default and leave the current tab unchanged.
     */
    @Override
    protected void navigateToTab(@MediaType int mediaType) {
        switch (mediaType) {
            case MediaType.MOVIE:
                scrollTabToIndex(0, true);
                break;
            case MediaType.TV:
                scrollTabToIndex(1, true);
                break;
            case MediaType.MUSIC:
                scrollTabToIndex(2, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected MediaDetailsFragment createDetailsFragment(ContentMedia media) {
        // The details screen is a GroundDetailsFragment built from the selected media.
        return GroundDetailsFragment.newInstance(media);
    }
}
