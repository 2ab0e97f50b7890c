/*
 * Shows the seat's current media in a padded panel. The constructor injects Picasso, inflates the
 * layout into this view and finds the title, description, thumbnail, playback, seek-bar and volume
 * sub-views, which the update methods then fill. A caller pushes media details through
 * updatePanelMediaInfo and updateThumbnailImage, and pushes each seat player report through
 * updateMediaPlaybackInfo, which refreshes the play icon, the seek bar and the volume notches.
 * Playback, progress and volume listeners are passed straight to the sub-views. The expand and
 * exit buttons are handled here and report through this class's own two listeners, the exit one
 * only after a confirmation dialog.
 */
package com.ixrerex.android.silkair.ife.onboard;

import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class MediaControlPanel extends RelativeLayout implements View.OnClickListener {

    /**
     * Reported elapsed seconds must exceed this before a report with a new elapsed time can
     * refresh the seek bar, unless no time has been recorded yet.
     */
    private static final int ELAPSED_TIME_OFFSET = 10;

    /**
     * Package-visible so MediaControlPanel_MembersInjector can assign it; the constructor's inject
     * call fills it, and updateThumbnailImage uses it.
     */
    @Inject
    Picasso picasso;

    private TextView trackTitle;
    private TextView trackDescription;
    private ImageView thumbnail;
    private MediaPlayBack mediaPlayBack;
    private MediaSeekBar mediaSeekBar;
    private MediaVolumeControl mediaVolumeControl;
    private ImageButton expandBtn;

    /**
     * Seek-bar progress in seconds, read just before the last refresh that updateMediaPlaybackInfo
     * allowed; zero means nothing is recorded, which lets the next report through unconditionally.
     */
    private int lastMediaElapsedTime;
    private OnExpandButtonClickListener expandPanelBtnClickListener;
    private OnExitButtonClickListener exitPanelBtnClickListener;

    public MediaControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs first so that picasso is already set when any update method is called.
        SilkairApplication.appComponent(context).ifeComponent().inject(this);
        // Attaching to this panel makes the layout's views its children, so the lookups below find
        // them.
        View root = LayoutInflater.from(context).inflate(R.layout.ife_control_panel, this, true);

        trackTitle = (TextView) root.findViewById(R.id.track_title);
        trackDescription = (TextView) root.findViewById(R.id.track_description);
        thumbnail = (ImageView) root.findViewById(R.id.track_thumbnail_cover);
        mediaPlayBack = (MediaPlayBack) root.findViewById(R.id.playback_panel);
        mediaSeekBar = (MediaSeekBar) root.findViewById(R.id.progress_panel);
        mediaVolumeControl = (MediaVolumeControl) root.findViewById(R.id.volume_panel);
        expandBtn = (ImageButton) root.findViewById(R.id.expand_btn);
        expandBtn.setOnClickListener(this);
        // No field keeps the exit button because only its click matters; onClick tells it apart
        // from the expand button by id.
        root.findViewById(R.id.exit_btn).setOnClickListener(this);

        setBackgroundColor(getResources().getColor(R.color.media_control_panel_bg));

        int padding = (int) getContext().getResources().getDimension(R.dimen.padding_tiny);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Expects currentMedia to be non-null, since its fields are read directly.
     */
    public void updatePanelMediaInfo(ContentMedia currentMedia, @MediaType int mediaType) {
        trackTitle.setText(currentMedia.title);

        // A null or empty description falls back to the artist, so a track that has only an artist
        // still shows a second line.
        String description = currentMedia.description != null && !currentMedia.description.isEmpty() ? currentMedia.description : currentMedia.artist;
        trackDescription.setText(description);

        // media type 0 is a movie: no next/previous track selection
        boolean isMovie = mediaType == MediaType.MOVIE;

        // Movies hide next and previous entirely (GONE), and every other type shows them; both are
        // set on each call, so switching from a movie to a track brings them back.
        mediaPlayBack.enableNextTrackSelection(!isMovie);
        mediaPlayBack.enablePreviousTrackSelection(!isMovie);
    }

    public void updateThumbnailImage(ContentMedia currentMedia) {
        // The placeholder shows while the image loads, so the previous cover is not left in view.
        picasso.load(currentMedia.thumbImageUrl).placeholder(R.drawable.ife_movie_tv_placeholder).into(thumbnail);
    }

    public void updateMediaPlaybackInfo(ContentMedia mediaItem, SeatMediaRemoteController.SeatMediaPlayerInfo seatMediaPlayerInfo) {
        // The play icon is refreshed on every report, even when the seek-bar update below is
        // skipped.
        mediaPlayBack.updatePlaybackState(seatMediaPlayerInfo.getMediaPlaybackState());

        // With 0 recorded, any report passes. With 120 recorded, a report of 125 passes, while 120
        // or 8 is skipped. The value recorded next is the seek bar's progress from before this
        // update, not the reported time.
        if (lastMediaElapsedTime == 0 || (seatMediaPlayerInfo.getMediaElapsedTime() > ELAPSED_TIME_OFFSET && seatMediaPlayerInfo.getMediaElapsedTime() != lastMediaElapsedTime)) {
            setLastMediaElapsedTime(getCurrentProgressTime());

            boolean isPlaying = seatMediaPlayerInfo.getMediaPlaybackState() == SeatMediaRemoteController.MediaPlaybackState.STATE_PLAYING;

            // Only the playing state lets the seek bar's one-second timer keep advancing between
            // reports.
            mediaSeekBar.updateProgressTime(isPlaying, (int) seatMediaPlayerInfo.getMediaElapsedTime(), mediaItem.duration);
        }
        // The cast binds before the division, so the integer volume is divided by 5 and truncated:
        // 50 lights 10 notches and 47 lights 9.
        mediaVolumeControl.setVolume((int)seatMediaPlayerInfo.getVolume() / MediaVolumeControl.VOLUME_INCREMENT);
    }

    public void initProgressValues(int startPoint, String duration) {
        mediaSeekBar.initProgressValues(startPoint, duration);
    }

    /**
     * Always marks playback as playing, so the seek bar's timer keeps ticking after this call.
     */
    public void updateProgressTime(int progress, String duration) {
        mediaSeekBar.updateProgressTime(true, progress, duration);
    }

    public void enableProgressScrubbing(boolean enable) {
        mediaSeekBar.enableProgressScrubbing(enable);
    }

    /**
     * Passing 0 makes the next updateMediaPlaybackInfo refresh the seek bar whatever time is
     * reported.
     */
    public void setLastMediaElapsedTime(int lastMediaElapsedTime) {
        this.lastMediaElapsedTime = lastMediaElapsedTime;
    }

    public int getCurrentProgressTime() {
        return mediaSeekBar.getCurrentProgressTime();
    }

    public void setExpandButtonClickListener(OnExpandButtonClickListener expandPanelListener) {
        this.expandPanelBtnClickListener = expandPanelListener;
    }

    public void setExitButtonClickListener(OnExitButtonClickListener exitPanelListener) {
        this.exitPanelBtnClickListener = exitPanelListener;
    }

    public void setVolumeChangeListener(MediaVolumeControl.OnVolumeChangeListener volumeChangeLister) {
        mediaVolumeControl.setVolumeChangeListener(volumeChangeLister);
    }

    public void setPlayBackButtonClickedListener(MediaPlayBack.OnPlayBackButtonClickedListener listener) {
        mediaPlayBack.setPlayBackButtonClickedListener(listener);
    }

    public void setProgressClickedListener(MediaSeekBar.OnProgressClickedListener listener) {
        mediaSeekBar.setProgressClickedListener(listener);
    }

    public void showExpandButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        expandBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.expand_btn:
                // This is called without a null check, so a listener must be set before the expand
                // button can be clicked.
                expandPanelBtnClickListener.onExpandButtonClick();
                break;
            case R.id.exit_btn:
                // The dialog is non-cancelable, so back presses and outside touches don't close
                // it; only its two buttons do.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.play_exit_dialog_title)
                        .setMessage(R.string.play_exit_dialog_body)
                        .setPositiveButton(R.string.play_exit_dialog_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The exit listener runs only on confirmation and must be set by
                                // then.
                                exitPanelBtnClickListener.onExitButtonClick();
                            }
                        })
                        .setNegativeButton(R.string.play_dialog_cancel_button, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                        .setCancelable(false)
                        .show();
                break;
        }
    }

    public interface OnExpandButtonClickListener {
        void onExpandButtonClick();
    }

    public interface OnExitButtonClickListener {
        void onExitButtonClick();
    }
}
