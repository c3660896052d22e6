/*
 * Checks that starting the full-screen activity opens the local loader page. It also checks that
 * the activity queues a player config with two media items and "cz" subtitles selected.
 */
package alvivex.com.bradmaxsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alvivex.com.bradmaxsdk.model.PlayerConfigJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlvivexPlayerFullScreenTest
{
  @Test
  public void setupQueuesTwoMediaWithCzSubtitlesAndLoadsLoaderPage() throws Exception
  {
    // setup() takes the activity through create, start and resume, so its view and player config
    // are in place.
    AlvivexPlayerFullScreen activity = Robolectric.buildActivity(AlvivexPlayerFullScreen.class).setup().get();
    AlvivexPlayer player = activity.findViewById(R.id.alvivex_player_full_screen_webview);

    assertEquals("file:///android_asset/alvivex_player_loader.html?postMessage=1", shadowOf(player).getLastLoadedUrl());
    // The expected JSON shows that unset fields are left out: the first item has no subtitlesSets
    // and the second has no splashImages. Durations are doubles, so 596 is written as 596.0.
    assertEquals("{\"dataProvider\":["
        + "{\"duration\":596.0,\"source\":[{\"url\":\"https://alvivex.com/static/video/tos/big_buck_bunny.m3u8\"}],"
        + "\"splashImages\":[{\"url\":\"https://alvivex.com/static/images/startsplash.jpg\"}]},"
        + "{\"duration\":266.0,\"source\":[{\"url\":\"https://alvivex.com/static/video/tos/tesla/tesla.m3u8\"}],"
        + "\"subtitlesSets\":[{\"languageCode\":\"cz\",\"url\":\"https://alvivex.com/static/video/tos/tesla/tesla_cz.srt\"}]}],"
        + "\"subtitles\":\"cz\"}",
      PlayerConfigJson.of(player.getPlayerConfig()));
  }
}
