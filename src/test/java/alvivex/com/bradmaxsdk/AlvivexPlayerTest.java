/*
 * Exercises the player view inside a plain Robolectric activity. It covers playback list changes,
 * which page load() opens, commands held until the page finishes and then flushed in order, the
 * move to a fullscreen dialog and back, browser intents, interception of the player script request
 * and the sample timer. setUp subclasses the player so every evaluateJavascript script is recorded
 * in scripts before being passed on. It places the player between two sibling views with fixed
 * layout params, so its position and params can be checked after fullscreen. finishPageLoad stands
 * in for the WebView finishing its page.
 */
package alvivex.com.bradmaxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import alvivex.com.bradmaxsdk.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlvivexPlayerTest
{
  private static final String LOADER_URL = "file:///android_asset/alvivex_player_loader.html?postMessage=1";
  private static final String API = "bradmaxplayer.modules.JavascriptApi";

  private Activity activity;
  private FrameLayout parent;
  private AlvivexPlayer player;
  // Scripts sent by the player to its page, in order
  private List<String> scripts = new ArrayList<String>();

  @Before
  public void setUp()
  {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The override records the script and then calls super, so the shadow still sees the last
    // evaluated script.
    player = new AlvivexPlayer(activity) {
      @Override
      public void evaluateJavascript(String script, ValueCallback<String> resultCallback)
      {
        scripts.add(script);
        super.evaluateJavascript(script, resultCallback);
      }
    };
    parent = new FrameLayout(activity);
    // The sibling views put the player at index 1, so the tests can tell whether fullscreen exit
    // reinserts it in place or appends it.
    parent.addView(new View(activity));
    parent.addView(player, new FrameLayout.LayoutParams(100, 50));
    parent.addView(new View(activity));
    activity.setContentView(parent);
  }

  private void finishPageLoad()
  {
    shadowOf(player).getWebViewClient().onPageFinished(player, shadowOf(player).getLastLoadedUrl());
  }

  @Test
  public void loadVideoByUrlReplacesPlaybackListAndLoadsPlayerWithIt()
  {
    // The one-argument loadVideoByUrl replaces the list instead of appending: after "old.mp4" was
    // added, exactly one item remains and it has no splash images.
    player.addMediaToPlayback(new Media("old.mp4"));
    player.loadVideoByUrl("a.mp4");
    assertEquals(1, player.getPlaybackList().length);
    assertNull(player.getPlaybackList()[0].splashImages);
    finishPageLoad();

    // Clearing the recorded scripts makes scripts.get(0) the first script sent after the second
    // page load, which must be createPlayer with the new config.
    scripts.clear();
    player.loadVideoByUrl("b.mp4", "b.jpg");
    finishPageLoad();

    assertEquals(LOADER_URL, shadowOf(player).getLastLoadedUrl());
    assertEquals("createPlayer({\"dataProvider\":[{\"source\":[{\"url\":\"b.mp4\"}],"
      + "\"splashImages\":[{\"url\":\"b.jpg\"}]}]});", scripts.get(0));
  }

  @Test
  public void playbackListAppendsInOrderAndClearsDataSourceToo()
  {
    Media first = new Media("1.mp4");
    Media second = new Media("2.mp4");
    // dataSource is set directly to show that clearPlaybackList resets it along with the list.
    player.getPlayerConfig().dataSource = "0.mp4";
    player.addMediaToPlayback(first);
    player.addMediaToPlayback(second);
    assertArrayEquals(new Media[] {first, second}, player.getPlaybackList());

    player.clearPlaybackList();
    // A cleared list is null, not an empty array.
    assertNull(player.getPlaybackList());
    assertNull(player.getPlayerConfig().dataSource);
  }

  @Test
  public void loadOpensRemoteEmbedPageOnlyWithoutLocalPlayer()
  {
    // An embed id alone makes load() open the remote embed page. Once a local asset path is set,
    // the local loader page is used even though the embed id is still set.
    player.setRemoteAlvivexPlayerEmbedId("build42");
    player.load();
    assertEquals("https://alvivex.com/client/embed-player/build42?postMessage=1", shadowOf(player).getLastLoadedUrl());

    player.setLocalAlvivexPlayerAssetPath("my_player.js");
    player.load();
    assertEquals(LOADER_URL, shadowOf(player).getLastLoadedUrl());
  }

  @Test
  public void commandsWaitForPageLoadThenRunInOrderAndAtOnceAfter()
  {
    player.load();
    player.play();
    player.pause();
    player.playPause();
    player.repaint();
    player.seek(12.5);
    player.setVolume(0.5);
    player.toggleFullscreen();
    // Before the page finishes, none of these commands reaches evaluateJavascript.
    assertTrue(scripts.isEmpty());

    finishPageLoad();
    // subList(3, ...) skips the first three scripts sent after the page finished. These are not
    // checked here. getVersion comes next, then the queued commands in call order.
    assertEquals(Arrays.asList(API + ".getVersion()", API + ".play()", API + ".pause()", API + ".playPause()",
      API + ".repaint()", API + ".seek(12.5)", API + ".setVolume(0.5)", API + ".toggleFullscreen()"),
      scripts.subList(3, scripts.size()));

    // After the page has finished, a command is sent at once and becomes the last recorded script.
    player.seek(3.0);
    assertEquals(API + ".seek(3.0)", scripts.get(scripts.size() - 1));
  }

  /**
   * The LayoutParams check uses assertSame, so the very same object must be restored, not an equal
   * copy.
   */
  private void assertBackInPlace(Dialog dialog, ViewGroup.LayoutParams params)
  {
    assertFalse(dialog.isShowing());
    assertSame(parent, player.getParent());
    assertEquals(1, parent.indexOfChild(player));
    assertSame(params, player.getLayoutParams());
  }

  @Test
  public void fullscreenMovesPlayerToDialogAndBackOnExitOrCancel()
  {
    ViewGroup.LayoutParams params = player.getLayoutParams();

    // The first call shows a dialog whose decor view becomes the player's root. The repeated true
    // call must not open a second dialog, and false puts the player back.
    player.onFullscreenCall(true);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertSame(dialog.getWindow().getDecorView(), player.getRootView());
    player.onFullscreenCall(true);
    assertSame(dialog, ShadowDialog.getLatestDialog());
    player.onFullscreenCall(false);
    assertBackInPlace(dialog, params);

    player.onFullscreenCall(true);
    dialog = ShadowDialog.getLatestDialog();
    // Cancelling goes through the main looper, so the looper is idled before checking that the
    // player is back in place.
    dialog.cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertBackInPlace(dialog, params);
  }

  @Test
  public void openPageInBrowserStartsBrowsableViewIntent()
  {
    player.openPageInBrowser("https://alvivex.com/page");

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://alvivex.com/page"), intent.getData());
    assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
  }

  private String asset(String path) throws Exception
  {
    return new String(activity.getAssets().open(path).readAllBytes(), "UTF-8");
  }

  private String intercepted(String url) throws Exception
  {
    // A null response means the request is not intercepted and the WebView loads it normally.
    WebResourceResponse response = shadowOf(player).getWebViewClient().shouldInterceptRequest(player, url);
    return null == response ? null : new String(response.getData().readAllBytes(), "UTF-8");
  }

  @Test
  public void playerScriptRequestIsServedFromLocalAssetElseDefaultOne() throws Exception
  {
    String playerUrl = "https://intercept-request.alvivex.com/alvivex_player.js";
    // With no local path set, the default asset is served. An existing local asset is served as it
    // is; the loader page is used only because it exists. A missing one falls back to the default
    // again. Other URLs are not intercepted.
    assertEquals(asset("alvivex_default_player.js"), intercepted(playerUrl));

    player.setLocalAlvivexPlayerAssetPath("alvivex_player_loader.html");
    assertEquals(asset("alvivex_player_loader.html"), intercepted(playerUrl));

    player.setLocalAlvivexPlayerAssetPath("missing_player.js");
    assertEquals(asset("alvivex_default_player.js"), intercepted(playerUrl));

    assertNull(intercepted("https://alvivex.com/other.js"));
  }

  @Test
  public void sampleTimerFinishesAfterDelayWithItsPlayer()
  {
    final List<AlvivexPlayer> finished = new ArrayList<AlvivexPlayer>();
    new AlvivexPlayerSampleTimer(player, 1000) {
      @Override
      public void onFinish()
      {
        finished.add(player);
      }
    }.start();

    // With a 1000 ms timer, nothing happens at 999 ms. The final millisecond finishes it exactly
    // once, with the player that was passed in.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
    assertTrue(finished.isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(Arrays.asList(player), finished);
  }
}
