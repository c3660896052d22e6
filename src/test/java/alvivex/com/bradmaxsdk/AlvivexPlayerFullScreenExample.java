/*
 * Starts the full-screen activity under Robolectric and fakes the end of page loading. It then
 * prints the loaded page URL, the player config as written JSON and the last script the player
 * evaluated. It asserts nothing, so it fails only if setup or one of these calls throws.
 */
package alvivex.com.bradmaxsdk;

import static org.robolectric.Shadows.shadowOf;

import alvivex.com.bradmaxsdk.model.PlayerConfigJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the sample activity (README): Robolectric is the host, this class plays the page's part
 */
@RunWith(RobolectricTestRunner.class)
public class AlvivexPlayerFullScreenExample
{
  @Test
  public void start() throws Exception
  {
    AlvivexPlayerFullScreen activity = Robolectric.buildActivity(AlvivexPlayerFullScreen.class).setup().get();
    AlvivexPlayer player = activity.findViewById(R.id.alvivex_player_full_screen_webview);
    String pageUrl = shadowOf(player).getLastLoadedUrl();
    // Robolectric loads no real page, so the client's onPageFinished is called by hand with the
    // last loaded URL.
    shadowOf(player).getWebViewClient().onPageFinished(player, pageUrl);

    System.out.println("Player page loaded: " + pageUrl);
    System.out.println("Player config: " + PlayerConfigJson.of(player.getPlayerConfig()));
    System.out.println("Last script sent: " + shadowOf(player).getLastEvaluatedJavascript());
  }
}
