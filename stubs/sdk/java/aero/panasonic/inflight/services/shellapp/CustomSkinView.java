// Stand-in for the Panasonic in-flight SDK's shell-app CustomSkinView (not served by any
// registry): the player's controls that a skin places (buttons, time labels, volume and progress
// bars, sound indicator) and the skin's settings for them (hide delays, overlay timeout, subtitle
// and soundtrack lists with their titles).
package aero.panasonic.inflight.services.shellapp;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

class CustomSkinView extends FrameLayout {

    private final ImageButton playButton;
    private final ImageButton pauseButton;
    private final ImageButton stopButton;
    private final ImageButton nextButton;
    private final ImageButton previousButton;
    private final ImageButton fullScreenEntryButton;
    private final ImageButton fullScreenExitButton;
    private final ImageButton playOverlayButton;
    private final ImageButton bufferingOverlayButton;
    private final ImageButton subtitleButton;
    private final ImageButton soundTrackButton;
    private final TextView durationTimeLabel;
    private final TextView remainingTimeLabel;
    private final TextView currentTimeLabel;
    private final SeekBar volumeBar;
    private final SeekBar progressBar;
    private final SoundIndicatorView soundIndicatorView;
    int autohideDelay;
    int overlayTimeout;
    int widgetAutohideDelay;
    HashMap<String, String> subtitleList;
    String subtitleListTitle;
    String subtitleOffLabel;
    HashMap<String, String> soundtrackList;
    String soundtrackListTitle;

    CustomSkinView(Context context) {
        super(context);
        playButton = new ImageButton(context);
        pauseButton = new ImageButton(context);
        stopButton = new ImageButton(context);
        nextButton = new ImageButton(context);
        previousButton = new ImageButton(context);
        fullScreenEntryButton = new ImageButton(context);
        fullScreenExitButton = new ImageButton(context);
        playOverlayButton = new ImageButton(context);
        bufferingOverlayButton = new ImageButton(context);
        subtitleButton = new ImageButton(context);
        soundTrackButton = new ImageButton(context);
        durationTimeLabel = new TextView(context);
        remainingTimeLabel = new TextView(context);
        currentTimeLabel = new TextView(context);
        volumeBar = new SeekBar(context);
        progressBar = new SeekBar(context);
        soundIndicatorView = new SoundIndicatorView(context);
    }

    ImageButton getPlayButton() {
        return playButton;
    }

    ImageButton getPauseButton() {
        return pauseButton;
    }

    ImageButton getStopButton() {
        return stopButton;
    }

    ImageButton getNextButton() {
        return nextButton;
    }

    ImageButton getPreviousButton() {
        return previousButton;
    }

    ImageButton getFullScreenEntryButton() {
        return fullScreenEntryButton;
    }

    ImageButton getFullScreenExitButton() {
        return fullScreenExitButton;
    }

    ImageButton getPlayOverlayButton() {
        return playOverlayButton;
    }

    ImageButton getBufferingOveralyButton() {
        return bufferingOverlayButton;
    }

    ImageButton getSubtitleButton() {
        return subtitleButton;
    }

    ImageButton getSoundTrackButton() {
        return soundTrackButton;
    }

    TextView getDurationTimeLable() {
        return durationTimeLabel;
    }

    TextView getRemainingTimeLabel() {
        return remainingTimeLabel;
    }

    TextView getCurrentTimeLabel() {
        return currentTimeLabel;
    }

    SeekBar getVolumeBar() {
        return volumeBar;
    }

    SeekBar getProgressBar() {
        return progressBar;
    }

    SoundIndicatorView getSoundIndicatorView(WidgetSoundIndicator widget) {
        return soundIndicatorView;
    }

    void setAutohideDelay(int autohideDelay) {
        this.autohideDelay = autohideDelay;
    }

    void setOverlayTimeout(int overlayTimeout) {
        this.overlayTimeout = overlayTimeout;
    }

    void setWidgetAutohideDelay(int widgetAutohideDelay) {
        this.widgetAutohideDelay = widgetAutohideDelay;
    }

    void setSubtitleList(HashMap<String, String> subtitleList) {
        this.subtitleList = subtitleList;
    }

    void setSubtitleListTitle(String subtitleListTitle) {
        this.subtitleListTitle = subtitleListTitle;
    }

    void setSubtitleOffLabel(String subtitleOffLabel) {
        this.subtitleOffLabel = subtitleOffLabel;
    }

    void setSoundtrackList(HashMap<String, String> soundtrackList) {
        this.soundtrackList = soundtrackList;
    }

    void setSoundtrackListTitle(String soundtrackListTitle) {
        this.soundtrackListTitle = soundtrackListTitle;
    }
}
