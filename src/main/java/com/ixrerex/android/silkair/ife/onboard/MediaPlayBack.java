/*
 * Builds a row of playback buttons (play/pause, previous, next, rewind, forward) from a layout and
 * sends every click, unchanged, to one listener. That listener tells the buttons apart by the view
 * it receives. The owning panel hides next and previous for movies and swaps the play button's
 * icon on each playback-state report.
 */
package com.ixrerex.android.silkair.ife.onboard;

import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixrerex.android.silkair.R;

public class MediaPlayBack extends LinearLayout implements View.OnClickListener {

    /**
     * Fields are kept only for the buttons whose look changes; rewind and forward just get the
     * click handler.
     */
    private ImageButton playBtn;
    private ImageButton previousBtn;
    private ImageButton nextBtn;

    private OnPlayBackButtonClickedListener playBackButtonClickedListener;

    public MediaPlayBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.ife_media_playback, this, true);
        playBtn = (ImageButton) root.findViewById(R.id.play_pause_track);
        playBtn.setOnClickListener(this);
        previousBtn = (ImageButton) root.findViewById(R.id.previous_track);
        previousBtn.setOnClickListener(this);
        nextBtn = (ImageButton) root.findViewById(R.id.next_track);
        nextBtn.setOnClickListener(this);
        root.findViewById(R.id.rewind_track).setOnClickListener(this);
        root.findViewById(R.id.forward_track).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // There is no null check, so a listener must be set before any button can be clicked.
        playBackButtonClickedListener.onPlayBackButtonClick(view);
    }

    public void setPlayBackButtonClickedListener(OnPlayBackButtonClickedListener volumeChangeListener) {
        this.playBackButtonClickedListener = volumeChangeListener;
    }

    public void enableNextTrackSelection(boolean enable) {
        nextBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void enablePreviousTrackSelection(boolean enable) {
        previousBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void updatePlaybackState(SeatMediaRemoteController.MediaPlaybackState playbackState) {
        // Only the paused state shows the play icon; playing and every other state show the pause
        // icon.
        playBtn.setImageResource(playbackState == SeatMediaRemoteController.MediaPlaybackState.STATE_PAUSED ? R.drawable.control_play : R.drawable.control_pause);
    }

    public interface OnPlayBackButtonClickedListener {
        void onPlayBackButtonClick(View view);
    }
}
