/*
 * Shows the detail page of one ground catalogue item. newInstance stores either a media id or a
 * media URI in the arguments, and onCreate copies them into fields. createContentMediaObservable
 * then uses those fields to pick an id or URI lookup on GroundContentManager. Once the base class
 * has the media, the adjustView overrides hide the play controls and trim the header for each
 * media type, leaving trailer playback as the only supported action.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.MediaChildView;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment;
import com.ixrerex.android.silkair.ife.MediaHeaderView;
import com.ixrerex.android.silkair.ui.VideoActivity;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class GroundDetailsFragment extends MediaDetailsFragment {

    private static final String MEDIA_ID_ARG = "media_id";
    private static final String MEDIA_URI_ARG = "media_uri";

    private String mediaId;
    private String mediaUri;

    @Inject GroundContentManager contentManager;

    /**
     * Builds a fragment that looks its media up by id; no URI is stored, so mediaUri stays null
     * and the id path is taken.
     */
    public static GroundDetailsFragment newInstance(@MediaType int mediaType, String mediaId) {
        Bundle args = createArgs(mediaType);
        args.putString(MEDIA_ID_ARG, mediaId);

        GroundDetailsFragment fragment = new GroundDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that looks its media up by media.mediaUri, keeping the full item in the
     * arguments through createArgs(media).
     */
    public static GroundDetailsFragment newInstance(ContentMedia media) {
        Bundle args = createArgs(media);
        args.putString(MEDIA_URI_ARG, media.mediaUri);

        GroundDetailsFragment fragment = new GroundDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made by one of the newInstance methods; any other construction
        // leaves getArguments() null and this throws.
        Bundle args = getArguments();
        mediaId = args.getString(MEDIA_ID_ARG);
        mediaUri = args.getString(MEDIA_URI_ARG);
    }

    @Override protected Observable<ContentMedia> createContentMediaObservable() {
        Observable<ContentMedia> result;

        // A URI is only stored by the ContentMedia factory, so its presence decides which lookup
        // runs.
        if (mediaUri == null) {
            result = contentManager.requestContentMediaById(getMediaType(), mediaId);
        } else {
            result = contentManager.requestContentMediaByUri(getMediaType(), mediaUri);
        }

        // When the base class can return media from the arguments, a failed lookup emits that
        // media instead of the error, so the page still shows what the list already had.
        if (getMediaFromArgs() != null) {
            result = result.onErrorResumeNext(new Func1<Throwable, Observable<? extends ContentMedia>>() {
                @Override public Observable<? extends ContentMedia> call(Throwable throwable) {
                    return Observable.just(getMediaFromArgs());
                }
            });
        }

        return result;
    }

    @Override protected void adjustView(MediaHeaderView headerView, ContentMedia media) {

        headerView.playMediaText.setVisibility(View.GONE);
        headerView.playMediaImage.setVisibility(View.GONE);

        // Appends the duration to the existing info text, e.g. info "PG" with duration "95"
        // becomes "PG | 95 " followed by the minutes label; null or empty durations leave info
        // unchanged.
        if (media.duration != null && !media.duration.isEmpty()) {
            String itemDuration = String.format("%s %s", media.duration, getString(R.string.ife_duration_mins));
            headerView.info.setText(String.format("%s | %s", headerView.info.getText(), itemDuration));
        }

        switch (getMediaType()) {
            case MediaType.MOVIE:
                headerView.playTrailerText.setVisibility(View.GONE);
                headerView.subtitles.setVisibility(headerView.subtitles.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                headerView.coverGradient.setVisibility(View.GONE);
                // Must follow the subtitles line above, since the title copies whatever visibility
                // the subtitles view was just given.
                headerView.subtitlesTitle.setVisibility(headerView.subtitles.getVisibility());
                headerView.playTrailerImage.setVisibility(View.GONE);
                headerView.disclaimer.setVisibility(View.VISIBLE);
                break;

            case MediaType.TV:
                headerView.playTrailerText.setVisibility(View.GONE);
                headerView.subtitles.setVisibility(headerView.subtitles.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                headerView.cast.setVisibility(View.GONE);
                headerView.info.setVisibility(View.GONE);
                headerView.director.setVisibility(View.GONE);
                headerView.subtitles.setVisibility(View.GONE);
                headerView.audioTracks.setVisibility(View.GONE);
                headerView.directorTitle.setVisibility(View.GONE);
                headerView.coverGradient.setVisibility(View.GONE);
                headerView.audioTrackTitle.setVisibility(View.GONE);
                headerView.castTitle.setVisibility(View.GONE);
                // Subtitles were hidden unconditionally a few lines earlier, so the title copied
                // here is always hidden for TV.
                headerView.subtitlesTitle.setVisibility(headerView.subtitles.getVisibility());
                headerView.playTrailerImage.setVisibility(View.GONE);
                break;

            // Music keeps the full header apart from the description.
            case MediaType.MUSIC:
                headerView.description.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Child rows get no play button, matching the hidden header play controls.
     */
    @Override protected void adjustView(MediaChildView childView) {
        childView.setPlayButtonVisible(false);
    }

    @Override public void onTrailerPlayClicked(ContentMedia media) {
        startActivity(VideoActivity.intent(media.trailerMediaUri, getActivity()));
    }

    /**
     * The play controls are hidden in adjustView, so these handlers throw if they are ever
     * reached.
     */
    @Override public void onPlayClicked(ContentMedia media) {
        throw new UnsupportedOperationException();
    }

    @Override public void onChildPlayClicked(ContentMedia media) {
        throw new UnsupportedOperationException();
    }
}
