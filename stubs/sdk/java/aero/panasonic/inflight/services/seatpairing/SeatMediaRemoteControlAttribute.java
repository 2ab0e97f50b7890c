// Stand-in for the Panasonic in-flight SDK's SeatMediaRemoteControlAttribute (not served by any
// registry): how a media is to be launched on the seat.
package aero.panasonic.inflight.services.seatpairing;

public class SeatMediaRemoteControlAttribute {

    /** Seconds into the media. */
    float startOffset;
    String soundTrack;
    String subtitle;
    String categoryId;

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public void setSoundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
