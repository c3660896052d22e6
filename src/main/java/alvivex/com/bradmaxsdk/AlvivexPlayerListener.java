/*
 * Base class for player event callbacks whose handlers all do nothing, so a subclass overrides
 * only the events it needs. AlvivexPlayer.addAlvivexPlayerListener sets alvivexPlayerInstance to
 * that player before handing the listener to its listeners manager.
 */
package alvivex.com.bradmaxsdk;

import alvivex.com.bradmaxsdk.model.AdMedia;
import alvivex.com.bradmaxsdk.model.Media;
import alvivex.com.bradmaxsdk.model.MediaPlaybackState;

public class AlvivexPlayerListener
{
    /**
     * Overwritten by addAlvivexPlayerListener, so a player passed to the constructor is replaced
     * by whichever player the listener is finally added to.
     */
    public AlvivexPlayer alvivexPlayerInstance;

    /**
     * Instance constructor
     */

    public AlvivexPlayerListener() {}

    /**
     * A null argument is accepted; the field is set again when the listener is added to a player.
     */
    public AlvivexPlayerListener(AlvivexPlayer alvivexPlayerInstance)
    {
        this.alvivexPlayerInstance = alvivexPlayerInstance;
    }

    /**
     * Load event methods
     */

    public void onPlayerLoad() {}

    /**
     * Playback progress event methods
     */

    public void onVideoPlaying(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoPaused(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoStopped(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoDurationChange(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoCurrentTimeChange(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoComplete(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoBufferingStart(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoBufferingEnd(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoSeekingStart(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoSeekingEnd(MediaPlaybackState mediaPlaybackState) {}

    public void onVideoMediaError() {}

    public void onVideoDrmAuthenticationComplete() {}

    public void onVideoDrmAuthenticationError() {}

    public void onVideoDrmAuthenticationNeeded() {}

    /**
     * Data provider retrieve and load event methods
     */
    public void onDataProviderMediaMetadataData(Media media) {}

    public void onDataProviderAdMetadataData(AdMedia adMedia) {}


    /**
     * Takes a float, while AlvivexPlayer.setVolume takes a Double.
     */
    public void onControlVolumeChange(float volume) {}
}
