/*
 * Plays the URL passed in the intent in a VideoView with media controls. The completion and error
 * listeners both call finish, so the activity closes itself when playback ends or on the first
 * error, with a short toast when there is an error.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixrerex.android.silkair.R;

/**
 * Plays one video from its URL full screen with the platform's media controls, and closes when the
 * video ends or cannot be played.
 */
public class VideoActivity extends AppCompatActivity {

    private static final String VIDEO_URL_EXTRA = "videoUrl";

    /**
     * The URL travels as a string extra and is only parsed to a Uri in onCreate; building the
     * intent here keeps the extra key the same on both sides.
     */
    public static Intent intent(String videoUrl, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VIDEO_URL_EXTRA, videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(VideoActivity.this, R.string.video_error, Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so the completion listener is not
                // also called for it.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL_EXTRA)));
        // Playback starts as soon as the video is prepared.
        videoView.start();
    }
}
