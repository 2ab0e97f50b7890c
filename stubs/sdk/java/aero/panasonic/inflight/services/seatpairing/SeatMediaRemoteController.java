// Stand-in for the Panasonic in-flight SDK's SeatMediaRemoteController (not served by any
// registry): the player of one seat. Its state follows the commands of the paired device: play,
// pause, stop, next and previous episode or track, skip 30 s, volume in steps of 5 (0-100). The
// elapsed time runs on while it plays, and the media stops at its end.
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.os.SystemClock;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SeatMediaRemoteController {

    private static final int SKIP_SECONDS = 30;
    private static final int VOLUME_STEP = 5;
    private static final int MAX_VOLUME = 100;

    public enum MediaPlaybackState {
        STATE_STOPPED,
        STATE_PLAYING,
        STATE_PAUSED
    }

    public enum Error {
        SEAT_MEDIA_REMOTE_CONTROL_ERROR_NOT_PAIRED,
        SEAT_MEDIA_REMOTE_CONTROL_ERROR_NO_MEDIA,
        SEAT_MEDIA_REMOTE_CONTROL_ERROR_NO_TRACK
    }

    public interface SeatMediaRemoteControlListener {
        void onSeatMediaRemoteControlCommandSendSuccess();

        void onSeatMediaRemoteControlCommandSendError(Error error);
    }

    public static class SeatMediaPlayerInfo {
        private final MediaPlaybackState state;
        private final long elapsedSeconds;
        private final int volume;
        private final String mediaUri;
        private final String globalUri;
        private final String soundTrack;
        private final String subtitle;

        SeatMediaPlayerInfo(MediaPlaybackState state, long elapsedSeconds, int volume, JSONObject media,
                            String soundTrack, String subtitle) {
            this.state = state;
            this.elapsedSeconds = elapsedSeconds;
            this.volume = volume;
            this.mediaUri = media == null ? null : media.optString("media_uri", null);
            this.globalUri = media == null ? null : media.optString("global_uri", null);
            this.soundTrack = soundTrack;
            this.subtitle = subtitle;
        }

        public MediaPlaybackState getMediaPlaybackState() {
            return state;
        }

        /** Seconds into the media. */
        public long getMediaElapsedTime() {
            return elapsedSeconds;
        }

        public int getVolume() {
            return volume;
        }

        public String getMediaUri() {
            return mediaUri;
        }

        public String getGlobalUri() {
            return globalUri;
        }

        public String getSoundTrack() {
            return soundTrack;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    private final Seat seat;
    private JSONObject media;
    private String soundTrack;
    private String subtitle;
    private MediaPlaybackState state = MediaPlaybackState.STATE_STOPPED;
    /** Elapsed seconds when the state last changed, and when that was (elapsed realtime, ms). */
    private long elapsedAtMark;
    private long mark;
    private int volume = MAX_VOLUME / 2;

    SeatMediaRemoteController(Seat seat) {
        this.seat = seat;
    }

    public SeatMediaPlayerInfo getSeatPlayerInfo() {
        settle();
        return new SeatMediaPlayerInfo(state, elapsed(), volume, media, soundTrack, subtitle);
    }

    public void sendPlayMediaItemCmd(SeatMediaRemoteControlListener listener) {
        command(listener, true, () -> {
            if (state == MediaPlaybackState.STATE_STOPPED) {
                elapsedAtMark = 0;
            }
            setState(MediaPlaybackState.STATE_PLAYING);
        });
    }

    public void sendPauseMediaItemCmd(SeatMediaRemoteControlListener listener) {
        command(listener, true, () -> {
            if (state == MediaPlaybackState.STATE_PLAYING) {
                setState(MediaPlaybackState.STATE_PAUSED);
            }
        });
    }

    public void sendStopMediaItemCmd(SeatMediaRemoteControlListener listener) {
        command(listener, true, () -> {
            setState(MediaPlaybackState.STATE_STOPPED);
            elapsedAtMark = 0;
        });
    }

    public void sendPlayNextTrackCmd(SeatMediaRemoteControlListener listener) {
        changeTrack(listener, 1);
    }

    public void sendPlayPreviousTrackCmd(SeatMediaRemoteControlListener listener) {
        changeTrack(listener, -1);
    }

    public void sendSkipForwardCmd(SeatMediaRemoteControlListener listener) {
        command(listener, true, () -> seek(elapsed() + SKIP_SECONDS));
    }

    public void sendSkipBackwardCmd(SeatMediaRemoteControlListener listener) {
        command(listener, true, () -> seek(elapsed() - SKIP_SECONDS));
    }

    public void sendVolumeUpCmd(SeatMediaRemoteControlListener listener) {
        command(listener, false, () -> volume = Math.min(MAX_VOLUME, volume + VOLUME_STEP));
    }

    public void sendVolumeDownCmd(SeatMediaRemoteControlListener listener) {
        command(listener, false, () -> volume = Math.max(0, volume - VOLUME_STEP));
    }

    void launch(JSONObject launchedMedia, float startOffset, String launchSoundTrack, String launchSubtitle) {
        media = launchedMedia;
        soundTrack = launchSoundTrack;
        subtitle = launchSubtitle;
        state = MediaPlaybackState.STATE_PLAYING;
        elapsedAtMark = 0;
        seek((long) startOffset);
    }

    /** Tells the paired device's remote controls that the player changed. */
    void reportChange() {
        if (seat.pairedSession != null) {
            for (SeatRemoteControlV1 remoteControl : seat.pairedSession.remoteControls) {
                remoteControl.playerChanged(this);
            }
        }
    }

    private void changeTrack(SeatMediaRemoteControlListener listener, int step) {
        settle();
        String parentUri = media == null ? "" : media.optString("parent_media_uri");
        List<JSONObject> tracks = parentUri.isEmpty() ? Collections.<JSONObject>emptyList()
                : Aircraft.childMedia(parentUri);
        int index = tracks.indexOf(media) + step;
        final JSONObject track = tracks.contains(media) && index >= 0 && index < tracks.size()
                ? tracks.get(index) : null;
        command(listener, true, track == null ? Error.SEAT_MEDIA_REMOTE_CONTROL_ERROR_NO_TRACK : null,
                () -> launch(track, 0, soundTrack, subtitle));
    }

    private void command(SeatMediaRemoteControlListener listener, boolean needsMedia, Runnable change) {
        command(listener, needsMedia, null, change);
    }

    /**
     * Refused when no device is paired with the seat, when there is no media to act on, or else for
     * the reason given.
     */
    private void command(final SeatMediaRemoteControlListener listener, boolean needsMedia, Error refusal,
                         Runnable change) {
        settle();
        final Error error = seat.pairedSession == null ? Error.SEAT_MEDIA_REMOTE_CONTROL_ERROR_NOT_PAIRED
                : needsMedia && media == null ? Error.SEAT_MEDIA_REMOTE_CONTROL_ERROR_NO_MEDIA : refusal;
        if (error != null) {
            Aircraft.answer(() -> listener.onSeatMediaRemoteControlCommandSendError(error));
            return;
        }
        change.run();
        Aircraft.answer(listener::onSeatMediaRemoteControlCommandSendSuccess, this::reportChange);
    }

    private void setState(MediaPlaybackState newState) {
        elapsedAtMark = elapsed();
        mark = SystemClock.elapsedRealtime();
        state = newState;
    }

    private void seek(long seconds) {
        elapsedAtMark = Math.max(0, Math.min(duration(), seconds));
        mark = SystemClock.elapsedRealtime();
    }

    private long elapsed() {
        long elapsed = elapsedAtMark;
        if (state == MediaPlaybackState.STATE_PLAYING) {
            elapsed += (SystemClock.elapsedRealtime() - mark) / 1000;
        }
        return Math.min(elapsed, duration());
    }

    /** A media that has played to its end stops. */
    private void settle() {
        if (state == MediaPlaybackState.STATE_PLAYING && elapsed() >= duration()) {
            state = MediaPlaybackState.STATE_STOPPED;
            elapsedAtMark = 0;
        }
    }

    /** The media's duration ("HH:MM:SS") in seconds. */
    private long duration() {
        long seconds = 0;
        for (String part : (media == null ? "0" : media.optString("duration", "0")).split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
