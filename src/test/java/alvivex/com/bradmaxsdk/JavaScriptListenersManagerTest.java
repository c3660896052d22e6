/*
 * Tests the listener bridge through a real player. The manager registered under
 * "JavaScriptListenersManager" is taken from the Robolectric shadow, and its onPlayerEvent is
 * called directly as the page would call it. A RecordingListener stores the last value of each
 * callback or counts its calls. The tests cover the version handshake after page load, conversion
 * of each kind of event, listener removal and the dropping of unusable data.
 */
package alvivex.com.bradmaxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import alvivex.com.bradmaxsdk.model.AdMedia;
import alvivex.com.bradmaxsdk.model.Media;
import alvivex.com.bradmaxsdk.model.MediaPlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptListenersManagerTest
{
  /**
   * Only the callbacks these tests check are overridden. Their fields stay null or zero until the
   * matching call happens.
   */
  private static class RecordingListener extends AlvivexPlayerListener
  {
    int loads;
    int mediaErrors;
    MediaPlaybackState playing;
    MediaPlaybackState paused;
    Media media;
    AdMedia ad;
    Float volume;

    @Override public void onPlayerLoad() { loads++; }
    @Override public void onVideoPlaying(MediaPlaybackState state) { playing = state; }
    @Override public void onVideoPaused(MediaPlaybackState state) { paused = state; }
    @Override public void onVideoMediaError() { mediaErrors++; }
    @Override public void onDataProviderMediaMetadataData(Media media) { this.media = media; }
    @Override public void onDataProviderAdMetadataData(AdMedia adMedia) { ad = adMedia; }
    @Override public void onControlVolumeChange(float volume) { this.volume = volume; }
  }

  private AlvivexPlayer player;
  private RecordingListener listener = new RecordingListener();
  private JavaScriptListenersManager pageInterface;

  @Before
  public void setUp()
  {
    player = new AlvivexPlayer(Robolectric.buildActivity(Activity.class).setup().get());
    player.addAlvivexPlayerListener(listener);
    // The shadow returns the object the player registered under this name, which is why the cast
    // to the manager works.
    pageInterface = (JavaScriptListenersManager) shadowOf(player).getJavascriptInterface("JavaScriptListenersManager");
  }

  @Test
  public void versionAnswerKeepsVersionAttachesListenersAndCallsOnPlayerLoad()
  {
    player.load();
    shadowOf(player).getWebViewClient().onPageFinished(player, shadowOf(player).getLastLoadedUrl());
    assertEquals("bradmaxplayer.modules.JavascriptApi.getVersion()", shadowOf(player).getLastEvaluatedJavascript());

    // Answering the getVersion callback with a JSON-encoded string stores it with its quotes. The
    // next script sent then attaches the event listeners, and onPlayerLoad fires once.
    shadowOf(player).getLastEvaluatedJavascriptCallback().onReceiveValue("\"2.1.0\"");
    assertEquals("\"2.1.0\"", player.getVersion());
    assertTrue(shadowOf(player).getLastEvaluatedJavascript().contains(
      "bradmaxplayer.modules.JavascriptApi.addEventListener(\"VideoPlaying\", function(data) {\n"
      + "  JavaScriptListenersManager.onPlayerEvent(\"VideoPlaying\", JSON.stringify(data || {}));"));
    assertEquals(1, listener.loads);
  }

  @Test
  public void playerEventsReachListenerWithParsedData()
  {
    // The integer duration 10 is read as the double 10.0, and the nested media is parsed into a
    // Media with its source list.
    pageInterface.onPlayerEvent("VideoPlaying",
      "{\"currentTime\":1.5,\"duration\":10,\"media\":{\"id\":\"m1\",\"source\":[{\"url\":\"a.mp4\"}]}}");
    assertEquals(1.5, listener.playing.currentTime, 0);
    assertEquals(10, listener.playing.duration, 0);
    assertEquals("a.mp4", listener.playing.media.source[0].url);

    pageInterface.onPlayerEvent("DataProviderMediaMetadataData", "{\"id\":\"m2\",\"title\":\"Tesla\"}");
    assertEquals("Tesla", listener.media.title);

    pageInterface.onPlayerEvent("DataProviderAdMetadataData", "{\"adId\":\"ad7\",\"totalNumber\":3}");
    assertEquals("ad7", listener.ad.adId);
    assertEquals(Integer.valueOf(3), listener.ad.totalNumber);

    pageInterface.onPlayerEvent("ControlVolumeChange", "{\"volume\":0.25}");
    assertEquals(0.25f, listener.volume, 0);

    // Error events ignore their data, but it must still be valid JSON such as "{}".
    pageInterface.onPlayerEvent("VideoMediaError", "{}");
    assertEquals(1, listener.mediaErrors);
  }

  @Test
  public void removedListenerAndUnparsableDataGetNothing()
  {
    RecordingListener removed = new RecordingListener();
    player.addAlvivexPlayerListener(removed);
    player.removeAlvivexPlayerListener(removed);
    // Only the listener that stayed registered records the pause. The integer currentTime 4
    // arrives as 4.0.
    pageInterface.onPlayerEvent("VideoPaused", "{\"currentTime\":4}");
    assertEquals(4, listener.paused.currentTime, 0);
    assertNull(removed.paused);

    // Three failures, each dropped: text that is not JSON fails in onPlayerEvent, a non-numeric
    // nested duration fails in Media parsing, and a missing volume fails in getDouble. playing and
    // volume stay null because no valid event of those kinds was sent in this test.
    pageInterface.onPlayerEvent("VideoPlaying", "not json");
    pageInterface.onPlayerEvent("VideoPlaying", "{\"media\":{\"duration\":\"long\"}}");
    pageInterface.onPlayerEvent("ControlVolumeChange", "{}");
    assertNull(listener.playing);
    assertNull(listener.volume);
  }
}
