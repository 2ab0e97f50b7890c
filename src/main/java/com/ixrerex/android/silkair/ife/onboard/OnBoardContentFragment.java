/*
 * Drives the on-board entertainment screen: a row of tabs for movies, TV, music, favorites and
 * flight info, plus a bottom control panel that mirrors and commands the seat's media player. The
 * player-info stream from RemoteControlManager is the central loop. Each update stores the
 * playback state, hides the panel when stopped, or resolves the playing ContentMedia and shows it.
 * User actions on the panel call RemoteControlManager and update the panel when the command
 * completes. Most subscriptions go into one CompositeSubscription, which is created in
 * onActivityCreated and ended in onDestroyView.
 */
package com.ixrerex.android.silkair.ife.onboard;

import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrerex.android.seatpairing.ContentCategory;
import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.seatpairing.RemoteControlManager;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.MediaContentFragment;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment;
import com.ixrerex.android.silkair.ui.TabsFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class OnBoardContentFragment extends MediaContentFragment implements MediaSeekBar.OnProgressClickedListener,
        MediaVolumeControl.OnVolumeChangeListener, MediaPlayBack.OnPlayBackButtonClickedListener,
        MediaControlPanel.OnExitButtonClickListener, MediaControlPanel.OnExpandButtonClickListener {

    @Inject
    ContentManager contentManager;
    @Inject
    RemoteControlManager remoteControlManager;

    /**
     * Created in onActivityCreated and unsubscribed in onDestroyView, so subscriptions added to it
     * stop with the view; it must exist before any method adds to it.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Set in onCreateBottomView; every callback and subscriber below writes to it, so it must be
     * inflated before player info arrives.
     */
    private MediaControlPanel mediaControlPanel;
    /**
     * Last state reported by the player stream; it is null until the first update, and then the
     * play/pause button takes the pause branch because null is not STATE_PAUSED.
     */
    private SeatMediaRemoteController.MediaPlaybackState playbackState;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Nullable
    @Override
    protected View onCreateBottomView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                      Bundle savedInstanceState) {
        // The panel is both the bottom view and the single listener target for volume, playback,
        // seek, expand and exit events routed back into this fragment.
        mediaControlPanel = (MediaControlPanel) inflater.inflate(
                R.layout.ife_onboard_content_bottom_view, container, false);

        mediaControlPanel.setVolumeChangeListener(this);
        mediaControlPanel.setPlayBackButtonClickedListener(this);
        mediaControlPanel.setProgressClickedListener(this);
        mediaControlPanel.setExpandButtonClickListener(this);
        mediaControlPanel.setExitButtonClickListener(this);

        return mediaControlPanel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be created before updateControlPanelWithPlayerInfo, which adds its subscription to
        // it at once.
        compositeSubscription = new CompositeSubscription();

        // Tab order fixes the indexes that navigateToTab scrolls to: 0 movies, 1 TV, 2 music.
        TabsFragment.TabInfo[] tabs = {
                new TabsFragment.TabInfo(getString(R.string.ife_movies), OnBoardMediaListFragment.newInstance(MediaType.MOVIE)),
                new TabsFragment.TabInfo(getString(R.string.ife_tv), OnBoardMediaListFragment.newInstance(MediaType.TV)),
                new TabsFragment.TabInfo(getString(R.string.ife_listen), OnBoardMediaListFragment.newInstance(MediaType.MUSIC)),
                new TabsFragment.TabInfo(getString(R.string.ife_favorites), OnBoardFavoritesFragment.newInstance()),
                new TabsFragment.TabInfo(getString(R.string.ife_flight_info), FlightInfoFragment.newInstance())
        };
        setTabs(tabs);

        updateControlPanelWithPlayerInfo();
    }

    @Override
    protected MediaDetailsFragment createDetailsFragment(ContentMedia media) {
        return OnBoardDetailsFragment.newInstance(media);
    }

    /**
     * Only the three media types map to tabs; any other value leaves the current tab unchanged.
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
    public boolean onBackPressed() {
        // While the control panel is shown, back presses are consumed here and the parent never
        // sees them.
        if (mediaControlPanel.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeSubscription.unsubscribe();
    }

    /**
     * Subscribes for the fragment's lifetime; each player update either hides the panel or makes
     * sure the playing ContentMedia is known before showing it. Stream errors are dropped, so the
     * panel keeps its last state.
     */
    private void updateControlPanelWithPlayerInfo() {
        compositeSubscription.add(remoteControlManager.getPlayerInfoObservable()
                .subscribe(new Action1<SeatMediaRemoteController.SeatMediaPlayerInfo>() {
                    @Override
                    public void call(final SeatMediaRemoteController.SeatMediaPlayerInfo playerInfo) {

                        playbackState = playerInfo.getMediaPlaybackState();

                        if (playbackState == SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED) {

                            mediaControlPanel.setVisibility(View.GONE);

                        } else {

                            // Runs first so that, when the player has switched to a different URI,
                            // the stale entry is cleared and the null check below takes the lookup
                            // path.
                            clearPreviouslyPlayingMedia(playerInfo);

                            if (remoteControlManager.getPlayingContentMedia() != null) {
                                displayControlPanel(playerInfo);
                            } else {
                                // Only the two URIs are known from the player, so a minimal media
                                // is built and turned into a category item to fetch the full
                                // metadata.
                                ContentMedia contentMedia = new ContentMedia.Builder(playerInfo.getMediaUri(),
                                        playerInfo.getGlobalUri()).build();
                                ContentCategory.Item categoryItem = buildCategoryItem(contentMedia);

                                contentManager.getContentMedia(categoryItem)
                                        .subscribe(new Action1<ContentMedia>() {
                                            @Override
                                            public void call(ContentMedia contentMedia) {
                                                // Stores the fetched media with the player's current
                                                // soundtrack and subtitle, so later seeks relaunch
                                                // with the same selections.
                                                remoteControlManager.setPlayingContentMedia(contentMedia,
                                                        playerInfo.getSoundTrack(), playerInfo.getSubtitle());
                                                displayControlPanel(playerInfo);
                                                // Scrubbing is enabled for TV and music content and
                                                // disabled when the content type resolves to a
                                                // movie, including unknown types.
                                                mediaControlPanel.enableProgressScrubbing(
                                                        determineMediaTypeFromContentType(contentMedia.contentType) != MediaType.MOVIE);
                                            }
                                        }, handleError());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are ignored here.
                    }
                }));
    }

    /**
     * Compares the player's URI with the stored media; on a change it drops the stored media and
     * hands the new player's elapsed time to the panel. Nothing happens when no media is stored or
     * its selected media is null.
     */
    private void clearPreviouslyPlayingMedia(SeatMediaRemoteController.SeatMediaPlayerInfo playerInfo) {
        if (remoteControlManager.getPlayingContentMedia() != null) {
            ContentMedia previousPlayingMedia = remoteControlManager.getPlayingContentMedia().getSelectedMedia();
            if (previousPlayingMedia != null && !playerInfo.getMediaUri().equals(previousPlayingMedia.mediaUri)) {
                remoteControlManager.clearPlayingContentMedia();
                mediaControlPanel.setLastMediaElapsedTime((int) playerInfo.getMediaElapsedTime());
            }
        }
    }

    /**
     * Requires a stored playing media; both callers in updateControlPanelWithPlayerInfo reach here
     * only after one is known or has just been set.
     */
    private void displayControlPanel(SeatMediaRemoteController.SeatMediaPlayerInfo playerInfo) {
        ContentMedia contentMedia = remoteControlManager.getPlayingContentMedia().getSelectedMedia();

        mediaControlPanel.setVisibility(View.VISIBLE);
        initPanelMediaInfo(contentMedia);
        mediaControlPanel.updateMediaPlaybackInfo(contentMedia, playerInfo);
    }

    /**
     * Starts playback from the beginning by passing offset 0.
     */
    public void launchMedia(final ContentMedia media, String selectedAudio, String selectedSubtitle) {
        launchMedia(media, selectedAudio, selectedSubtitle, 0);
    }

    /**
     * The panel is refreshed only after the launch observable emits, with its progress set to the
     * requested offset against the media's duration. For example, offset 600 with duration 5400
     * starts the bar at 600 of 5400.
     */
    public void launchMedia(final ContentMedia media, String selectedAudio, String selectedSubtitle, final int offset) {

        Observable<Void> launchMediaObservable = remoteControlManager.launchMedia(media, selectedAudio,
                selectedSubtitle, offset);

        compositeSubscription.add(launchMediaObservable
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initPanelMediaInfo(media);
                        mediaControlPanel.initProgressValues(offset, media.duration);
                    }
                }, handleError()));
    }

    /**
     * Shares the type mapping below, so the panel shows the same movie, TV or music type used
     * elsewhere.
     */
    private void initPanelMediaInfo(ContentMedia media) {
        mediaControlPanel.updatePanelMediaInfo(media,
                determineMediaTypeFromContentType(media.contentType));

        updatePanelThumbnailImage(media);
    }

    @Override
    public void onVolumeIncreased(View view) {
        compositeSubscription.add(remoteControlManager.volUp()
                .subscribe(new MediaControlSubscriber(view)));
    }

    @Override
    public void onVolumeDecrease(View view) {
        compositeSubscription.add(remoteControlManager.volDown()
                .subscribe(new MediaControlSubscriber(view)));
    }

    /**
     * The button is disabled first and re-enabled by the subscriber on completion or error, which
     * blocks repeated taps while a command is in flight.
     */
    @Override
    public void onPlayBackButtonClick(View view) {
        view.setEnabled(false);

        Subscriber subscriber = new MediaControlSubscriber(view);
        switch (view.getId()) {
            case R.id.previous_track:
                displayTrackConfirmationDialog(view, remoteControlManager.prev(), subscriber,
                        R.string.play_previous_dialog_title,
                        R.string.play_previous_dialog_body,
                        R.string.play_previous_dialog_button,
                        R.string.play_dialog_cancel_button);
                break;

            case R.id.rewind_track:
                // The target position is taken from the panel before the command is sent and
                // applied only when it completes. At progress 100 the panel moves to 70.
                compositeSubscription.add(remoteControlManager.backward()
                        .subscribe(new SkipControlSubscriber(view,
                                mediaControlPanel.getCurrentProgressTime() - 30)));
                break;

            case R.id.play_pause_track:
                // Toggles from the last reported state: paused resumes, and any other state,
                // including null before the first update, pauses.
                if (playbackState == SeatMediaRemoteController.MediaPlaybackState.STATE_PAUSED) {
                    remoteControlManager.play()
                            .subscribe(subscriber);
                } else {
                    remoteControlManager.pause()
                            .subscribe(subscriber);
                }
                break;

            case R.id.forward_track:
                compositeSubscription.add(remoteControlManager.forward()
                        .subscribe(new SkipControlSubscriber(view,
                                mediaControlPanel.getCurrentProgressTime() + 30)));
                break;

            case R.id.next_track:
                displayTrackConfirmationDialog(view, remoteControlManager.next(), subscriber,
                        R.string.play_next_dialog_title,
                        R.string.play_next_dialog_body,
                        R.string.play_next_dialog_button,
                        R.string.play_dialog_cancel_button);
                break;
        }

    }


    /**
     * Previous/next run at once for movies and music; for TV content they wait for confirmation.
     * The raw Observable and Subscriber let one helper serve both commands.
     */
    private void displayTrackConfirmationDialog(final View view, final Observable observable,
                                                final Subscriber subscriber, int title,
                                                int message, int okLabel, int cancelLabel) {
        ContentMedia playingMedia = remoteControlManager.getPlayingContentMedia().getSelectedMedia();

        if (determineMediaTypeFromContentType(playingMedia.contentType) != MediaType.TV) {
            observable.subscribe(subscriber);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observable.subscribe(subscriber);
                        }
                    })
                    .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling never subscribes, so nothing else would re-enable the
                            // button that was disabled in onPlayBackButtonClick.
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Seeking relaunches the current media at the clicked offset with the stored audio and
     * subtitle. A movie without a category id is first resolved through the category tree to full
     * metadata; everything else relaunches directly.
     */
    @Override
    public void onProgressClickedListener(final int offset) {
        // Captured once so the audio and subtitle used in the nested callbacks are those stored
        // when the click happened.
        final RemoteControlManager.PlayingContentMedia playingContentMedia = remoteControlManager.getPlayingContentMedia();
        final ContentMedia selectedMedia = playingContentMedia.getSelectedMedia();

        if (selectedMedia.categoryId == null &&
                determineMediaTypeFromContentType(selectedMedia.contentType) == MediaType.MOVIE) {
            Observable<ContentCategory.Item> categoryItemObservable = getCategoryObservable(selectedMedia);

            compositeSubscription.add(categoryItemObservable.subscribe(new Action1<ContentCategory.Item>() {
                @Override
                public void call(ContentCategory.Item item) {
                    compositeSubscription.add(contentManager.getContentMedia(item)
                            .subscribe(new Action1<ContentMedia>() {
                                @Override
                                public void call(ContentMedia contentMedia) {
                                    launchMedia(contentMedia, playingContentMedia.getSelectedAudio(),
                                            playingContentMedia.getSelectedSubtitle(), offset);
                                }
                            }, handleError()));
                }
            }, handleError()));
        } else {
            launchMedia(selectedMedia, playingContentMedia.getSelectedAudio(),
                    playingContentMedia.getSelectedSubtitle(), offset);
        }
    }

    /**
     * The expand button is hidden while the matching category item is looked up, and shown again
     * on any error or when the search completes without a match. A match opens the details view.
     */
    @Override
    public void onExpandButtonClick() {
        ContentMedia contentMedia = remoteControlManager.getPlayingContentMedia().getSelectedMedia();

        if (contentMedia != null) {
            mediaControlPanel.showExpandButton(false);
            Observable<ContentCategory.Item> categoryItemObservable = getCategoryObservable(contentMedia);
            final Action1<Throwable> expandFailed = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mediaControlPanel.showExpandButton(true);
                    handleError().call(throwable);
                }
            };

            compositeSubscription.add(categoryItemObservable.subscribe(new Subscriber<ContentCategory.Item>() {
                // Records whether the category search emitted, because an empty result completes
                // without onNext and must still restore the button.
                private boolean found;

                @Override
                public void onNext(ContentCategory.Item item) {
                    found = true;
                    compositeSubscription.add(contentManager.getContentMedia(item)
                            .subscribe(new Action1<ContentMedia>() {
                                @Override
                                public void call(ContentMedia contentMedia) {
                                    showDetails(contentMedia);
                                }
                            }, expandFailed));
                }

                @Override
                public void onError(Throwable e) {
                    expandFailed.call(e);
                }

                @Override
                public void onCompleted() {
                    if (!found) {
                        mediaControlPanel.showExpandButton(true);
                    }
                }
            }));
        }
    }

    /**
     * Panel and details are hidden only after the stop command succeeds; on failure they stay
     * visible and a toast is shown.
     */
    @Override
    public void onExitButtonClick() {
        compositeSubscription.add(remoteControlManager.stop()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideDetails();
                        mediaControlPanel.setVisibility(View.GONE);
                    }
                }, handleError()));
    }

    /**
     * Whenever details close, the expand button is offered again, since onExpandButtonClick hid
     * it.
     */
    @Override
    protected void hideDetails() {
        super.hideDetails();
        mediaControlPanel.showExpandButton(true);
    }

    /**
     * A fresh handler per call; each only shows the generic server-error toast.
     */
    @NonNull
    private Action1<Throwable> handleError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), R.string.common_server_error, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Three TV and three music strings are recognised; any other value, including null, falls
     * through to MOVIE.
     */
    @MediaType
    private int determineMediaTypeFromContentType(String contentType) {
        if ("tvseries".equals(contentType)
                || "tvepisode".equals(contentType)
                || "tvseason".equals(contentType)) {
            return MediaType.TV;
        } else if ("album".equals(contentType)
                || "album_audio_book".equals(contentType) || "track".equals(contentType)) {
            return MediaType.MUSIC;
        } else {
            return MediaType.MOVIE;
        }
    }

    // Emits the first category item across movies, TV and music that matches the given media.
    private Observable<ContentCategory.Item> getCategoryObservable(final ContentMedia selectedMedia) {
        ContentManager.SeatClass seatClass = ContentManager.SeatClass.ALL;
        // mergeWith interleaves the three sources as they emit, so the first match is the first to
        // arrive, not necessarily from movies. skipWhile drops items until one matches, and
        // takeUntil passes that item through and completes. With no match the stream completes
        // empty.
        return contentManager.getCategories(seatClass, ContentManager.RootCategory.MOVIES)
                .mergeWith(contentManager.getCategories(seatClass, ContentManager.RootCategory.TV))
                .mergeWith(contentManager.getCategories(seatClass, ContentManager.RootCategory.MUSIC))
                .flatMap(new Func1<List<ContentCategory>, Observable<ContentCategory>>() {
                    @Override
                    public Observable<ContentCategory> call(List<ContentCategory> contentCategories) {
                        return Observable.from(contentCategories);
                    }
                })
                .map(new Func1<ContentCategory, List<ContentCategory.Item>>() {
                    @Override
                    public List<ContentCategory.Item> call(ContentCategory contentCategory) {
                        return contentCategory.getItems();
                    }
                })
                .flatMap(new Func1<List<ContentCategory.Item>, Observable<ContentCategory.Item>>() {
                    @Override
                    public Observable<ContentCategory.Item> call(List<ContentCategory.Item> items) {
                        return Observable.from(items);
                    }
                })
                .skipWhile(new Func1<ContentCategory.Item, Boolean>() {
                    @Override
                    public Boolean call(ContentCategory.Item item) {
                        return !isCategoryItemSameWithMedia(item, selectedMedia);
                    }
                })
                .takeUntil(new Func1<ContentCategory.Item, Boolean>() {
                    @Override
                    public Boolean call(ContentCategory.Item item) {
                        return isCategoryItemSameWithMedia(item, selectedMedia);
                    }
                });
    }

    /**
     * Media with a non-empty parentUri match the item whose mediaUri is that parent; otherwise
     * their own mediaUri is used. A null item never matches.
     */
    private boolean isCategoryItemSameWithMedia(ContentCategory.Item item, ContentMedia selectedMedia) {
        return item != null && item.mediaUri.equals(!selectedMedia.parentUri.isEmpty() ?
                selectedMedia.parentUri : selectedMedia.mediaUri);
    }

    /**
     * Copies the media's category and URI fields and derives the type from its content type.
     */
    private ContentCategory.Item buildCategoryItem(final ContentMedia contentMedia) {
        return new ContentCategory.Item(contentMedia.categoryId,
                contentMedia.categoryName,
                contentMedia.globalUri,
                contentMedia.parentUri,
                contentMedia.mediaUri,
                determineMediaTypeFromContentType(contentMedia.contentType));
    }

    /**
     * With no parent the media's own thumbnail is used; otherwise the parent's media is fetched
     * and its thumbnail shown instead.
     */
    private void updatePanelThumbnailImage(final ContentMedia selectedMedia) {
        if (selectedMedia.parentUri.isEmpty()) {
            mediaControlPanel.updateThumbnailImage(selectedMedia);
        } else {
            ContentCategory.Item selectedMediaCategoryItem = buildCategoryItem(selectedMedia);
            contentManager.getContentMedia(selectedMediaCategoryItem, selectedMedia.parentUri)
                    .subscribe(new Action1<ContentMedia>() {
                        @Override
                        public void call(ContentMedia contentMedia) {
                            mediaControlPanel.updateThumbnailImage(contentMedia);
                        }
                    }, handleError());
        }
    }

    /**
     * Raw Subscriber so it can be attached to control observables of any element type; its only
     * job is to re-enable the pressed button and report errors.
     */
    private class MediaControlSubscriber extends Subscriber {

        private View view;

        MediaControlSubscriber(View view) {
            this.view = view;
        }

        @Override
        public void onCompleted() {
            view.setEnabled(true);
        }

        @Override
        public void onError(Throwable e) {
            view.setEnabled(true);
            Toast.makeText(getContext(), R.string.common_server_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Object o) {
            // Emitted values are ignored; only completion and errors matter.
        }
    }

    /**
     * Holds the skip target computed when the button was pressed and writes it to the panel with
     * the current media's duration on success; on error it only re-enables the button.
     */
    private class SkipControlSubscriber extends MediaControlSubscriber {

        private int progress;

        SkipControlSubscriber(View view, int progress) {
            super(view);
            this.progress = progress;
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mediaControlPanel.updateProgressTime(progress,
                    remoteControlManager.getPlayingContentMedia().getSelectedMedia().duration);
        }
    }
}
