/*
 * Draws a media progress bar counted in whole seconds, with elapsed and remaining labels in
 * HH:MM:SS and a floating time bubble shown while the user drags. Callers set the maximum and
 * position through initProgressValues or updateProgressTime, which parse the duration string into
 * seconds. While the flag set by updateProgressTime is true, a handler loop moves the bar and the
 * remaining label on by one second each tick. That loop starts when the owning MediaControlPanel
 * becomes visible. When a drag ends, the chosen second is reported to the progress listener.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public class MediaSeekBar extends RelativeLayout {

    private static final int HOUR_IN_SECONDS = 3600;
    private static final int MINUTE_IN_SECONDS = 60;
    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Set only by updateProgressTime and read by the timer; while it is false the timer keeps
     * rescheduling but leaves the bar alone.
     */
    private boolean isPlaying;

    private TextView timeElapsed;
    private TextView seekTime;
    private TextView timeLeft;
    private SeekBar seekBar;
    private RelativeLayout seekTimeImageLayout;
    /**
     * Bound to the looper of the thread that builds the view, so timer runs are posted back to
     * that thread.
     */
    private Handler handler;

    private OnProgressClickedListener progressClickedListener;

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUpProgressBar(context);

        handler = new Handler();
    }

    private void setUpProgressBar(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ife_progress_bar, this, true);
        seekTimeImageLayout = (RelativeLayout) view.findViewById(R.id.scroll_time_image_layout);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekTime = (TextView) view.findViewById(R.id.scroll_time);
        timeElapsed = (TextView) view.findViewById(R.id.time_elapsed);
        timeLeft = (TextView) view.findViewById(R.id.time_left);

        // The listener keeps this same LayoutParams object and changes it in place at the end of
        // each drag.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekTimeImageLayout.getLayoutParams();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seek_progress));
            seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.seek_thumb));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for timer ticks and programmatic updates, not only for drags, so
                // the elapsed label always follows the bar.
                timeElapsed.setText(timeInString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                animateScrollTimeView(android.R.anim.fade_in, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                animateScrollTimeView(android.R.anim.fade_out, false);
                // The bubble is moved after it starts fading out, so the new position applies the
                // next time it appears.
                calculateFloatingTimePanelPosition(seekBar.getProgress(), seekBar.getWidth(), params);
                // This is called without a null check, so the listener must be set before the user
                // can release the thumb.
                progressClickedListener.onProgressClickedListener(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // advances the progress by one second per tick while playing
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                    // The remaining time is read back from its own label, so that label must hold
                    // the HH:MM:SS text that timeInString writes.
                    int travelledTimeLeft = timeInInt(timeLeft.getText().toString()) - 1;

                    // Stops the remaining label from going below zero once the bar reaches its
                    // end.
                    if (travelledTimeLeft >= 0) {
                        timeLeft.setText(timeInString(travelledTimeLeft));
                    }
                }
                // Reschedules itself every second, playing or not, until the handler's callbacks
                // are removed.
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        };

        // Only a MediaControlPanel becoming visible starts the loop; any other visibility change,
        // including this view's own, removes every pending callback.
        if (visibility == View.VISIBLE && changedView instanceof MediaControlPanel) {
            handler.postDelayed(runnable, PROGRESS_INTERVAL_MS);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so that no runnable keeps posting against a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void initProgressValues(int startPoint, String duration) {
        seekBar.setEnabled(true);
        // The maximum is set before the progress because the SeekBar clamps progress to its
        // current maximum.
        seekBar.setMax(timeInInt(duration));
        seekBar.setProgress(startPoint);
        timeElapsed.setText(timeInString(startPoint));
        // The remaining label starts at the duration minus startPoint.
        timeLeft.setText(timeInString(timeInInt(duration) - startPoint));
    }

    public int getCurrentProgressTime() {
        return seekBar.getProgress();
    }

    public void updateProgressTime(boolean isPlaying, int elapsedTimeInSecs, String leftTime) {
        // The third argument is the total duration, not the time left. For example, a duration of
        // 00:10:00 with 90 seconds elapsed gives a maximum of 600 and a remaining label of
        // 00:08:30.
        int durationInInt = timeInInt(leftTime);
        this.isPlaying = isPlaying;
        seekBar.setMax(durationInInt);
        seekBar.setProgress(elapsedTimeInSecs);
        timeLeft.setText(timeInString(durationInInt - elapsedTimeInSecs));
    }

    private int timeInInt(String duration) {
        // Expects exactly hours, minutes and seconds: "01:02:03" gives 3600 + 120 + 3 = 3723.
        // Fewer parts throw ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String[] time = duration.split(":");
        int hoursInSecs = Integer.parseInt(time[0]) * HOUR_IN_SECONDS;
        int minuteInSecs = Integer.parseInt(time[1]) * MINUTE_IN_SECONDS;
        int seconds = Integer.parseInt(time[2]);
        return hoursInSecs + minuteInSecs + seconds;
    }

    private String timeInString(int durationInInt) {
        // The inverse of timeInInt: 3723 gives 1 hour, 123 / 60 = 2 minutes and 3 seconds, so
        // "01:02:03".
        int hours = durationInInt / HOUR_IN_SECONDS;
        long minutes = (durationInInt % HOUR_IN_SECONDS) / MINUTE_IN_SECONDS;
        int seconds = durationInInt % MINUTE_IN_SECONDS;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void animateScrollTimeView(int animResourceId, boolean start) {
        seekTime.setText(timeInString(seekBar.getProgress()));
        // INVISIBLE keeps the bubble's space in the layout while it is hidden.
        seekTimeImageLayout.setVisibility(start ? View.VISIBLE : View.INVISIBLE);
        seekTimeImageLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), animResourceId));
    }

    private void calculateFloatingTimePanelPosition(int progress, int right, RelativeLayout.LayoutParams params) {
        // Progress is first converted to a percentage of the max. For example, width 500 and
        // 40 percent give 200 - 24.0 = 176.0.
        double percent = seekBar.getMax() == 0 ? 0 : progress * 100.0 / seekBar.getMax();
        double marginSpacing = seekBar.getWidth() * percent / 100 - percent * 0.6;

        // Keeps the bubble from running past the bar's right end. With a width of 500 and a bubble
        // 100 wide, 100 percent gives 440, leaving only 60, so leftMargin becomes 400.
        if (right - marginSpacing < params.width) {
            params.leftMargin = right - params.width;
        } else {
            params.leftMargin = (int) marginSpacing;
        }
        seekTimeImageLayout.setLayoutParams(params);
    }

    public void setProgressClickedListener(OnProgressClickedListener progressClickedListener) {
        this.progressClickedListener = progressClickedListener;
    }

    public void enableProgressScrubbing(boolean enable) {
        // Disabling blocks dragging, so no progress reaches the listener.
        seekBar.setEnabled(enable);
    }

    public interface OnProgressClickedListener {
        void onProgressClickedListener(int progress);
    }
}
