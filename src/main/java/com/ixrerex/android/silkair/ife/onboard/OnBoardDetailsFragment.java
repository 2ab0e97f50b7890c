/*
 * Shows the details of one onboard media item and starts its playback. Both factories store a
 * ContentCategory.Item in the arguments, onCreate reads it back, and createContentMediaObservable
 * uses it to request the full ContentMedia through the injected ContentManager. adjustView then
 * tunes the header by media type. Play clicks either go straight to the parent
 * OnBoardContentFragment or open a language dialog first. The fragment has to sit inside an
 * OnBoardContentFragment, because playMedia casts getParentFragment to that type.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixrerex.android.seatpairing.ContentCategory;
import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.ife.MediaChildView;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment;
import com.ixrerex.android.silkair.ife.MediaHeaderView;
import com.ixrerex.android.silkair.ui.VideoActivity;
import com.ixrerex.android.silkair.utils.UiUtils;

import javax.inject.Inject;

import rx.Observable;

public class OnBoardDetailsFragment extends MediaDetailsFragment {

    /**
     * Builds the base arguments from the item's media type and adds the item itself under
     * MEDIA_ITEM_ARG, where onCreate expects it.
     */
    public static OnBoardDetailsFragment newInstance(ContentCategory.Item mediaItem) {
        Bundle args = createArgs(mediaItem.mediaType);
        args.putParcelable(MEDIA_ITEM_ARG, mediaItem);
        OnBoardDetailsFragment fragment = new OnBoardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For callers that hold only a ContentMedia, this rebuilds a ContentCategory.Item from the
     * media's category id and name, its global, parent and media URIs and its type. Both factories
     * therefore leave the same argument shape.
     */
    public static OnBoardDetailsFragment newInstance(ContentMedia media) {
        Bundle args = createArgs(media);
        args.putParcelable(MEDIA_ITEM_ARG, new ContentCategory.Item(media.categoryId, media
                .categoryName, media.globalUri, media.parentUri, media.mediaUri, media
                .mediaType));
        OnBoardDetailsFragment fragment = new OnBoardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Key shared by both factories and onCreate; changing it in one place only would leave
     * mediaItem null.
     */
    private static final String MEDIA_ITEM_ARG = "media_item";
    /**
     * Tag under which the language choice dialog is shown.
     */
    private static final String PLAY_MEDIA_TAG = "play_media";

    @Inject ContentManager contentManager;

    private ContentCategory.Item mediaItem;

    @Override protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here, so createContentMediaObservable must not run before onCreate, or it passes a
        // null item to the ContentManager.
        mediaItem = getArguments().getParcelable(MEDIA_ITEM_ARG);
    }

    @Override protected Observable<ContentMedia> createContentMediaObservable() {
        return contentManager.getContentMedia(mediaItem);
    }

    @Override protected void adjustView(MediaHeaderView headerView, ContentMedia media) {
        // The duration is appended to whatever the info line already holds; for example "A"
        // becomes "A | 95 min". An empty duration leaves the line as it is.
        if (!TextUtils.isEmpty(media.duration)) {
            headerView.info.setText(
                    String.format("%s | %s", headerView.info.getText(), media.duration));
        }

        // Trailer controls stay visible only for music; every other type hides both the text and
        // the image.
        if (getMediaType() != MediaType.MUSIC) {
            headerView.playTrailerText.setVisibility(View.GONE);
            headerView.playTrailerImage.setVisibility(View.GONE);
        }

        // Only MOVIE and TV change anything here; music and any other type leave subtitles,
        // director and the cover gradient as they were.
        switch (getMediaType()) {
            case MediaType.MOVIE:
                // An empty subtitles text hides the field, and the next line makes its title
                // follow the same visibility, so no label is left without a value.
                headerView.subtitles.setVisibility(
                        headerView.subtitles.getText().toString().isEmpty() ? View.GONE : View
                                .VISIBLE);
                headerView.subtitlesTitle.setVisibility(headerView.subtitles.getVisibility());

                headerView.coverGradient.setVisibility(View.VISIBLE);
                break;
            case MediaType.TV:
                // TV headers also drop the director row, both value and title.
                headerView.director.setVisibility(View.GONE);
                headerView.directorTitle.setVisibility(View.GONE);

                headerView.subtitles.setVisibility(
                        headerView.subtitles.getText().toString().isEmpty() ? View.GONE : View
                                .VISIBLE);
                headerView.subtitlesTitle.setVisibility(headerView.subtitles.getVisibility());

                headerView.coverGradient.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override protected void adjustView(MediaChildView childView) {
        // Do nothing
    }

    @Override public void onPlayClicked(ContentMedia media) {
        playMedia(media);
    }

    @Override public void onChildPlayClicked(ContentMedia media) {
        playMedia(media);
    }

    @Override public void onTrailerPlayClicked(ContentMedia media) {
        startActivity(VideoActivity.intent(media.trailerMediaUri, getActivity()));
    }

    /**
     * Both the main play button and a child's play button come through here, so they follow the
     * same language rule.
     */
    private void playMedia(ContentMedia media) {
        // Playback starts directly, with empty subtitle and audio choices, only when each list has
        // at most one entry. For example, 1 subtitle and 2 audio tracks still open the dialog.
        if (media.getSubtitles().size() <= 1 && media.getAudioTracks().size() <= 1) {
            //No language specified for media
            ((OnBoardContentFragment) getParentFragment()).launchMedia(media, "", "");
        } else {
            UiUtils.showFragmentDialog(
                    getFragmentManager(),
                    PlayMediaDialogFragment.newInstance(media),
                    PLAY_MEDIA_TAG
            );
        }
    }
}
