/*
 * Plain holder for playback progress: current time, duration and the media being played.
 */
package alvivex.com.bradmaxsdk.model;

public class MediaPlaybackState {

    public Double currentTime;

    public Double duration;

    public Media media;
}
