package alvivex.com.bradmaxsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.JsonWriter;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import alvivex.com.bradmaxsdk.model.Media;
import alvivex.com.bradmaxsdk.model.PlayerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AlvivexPlayer extends WebView
{
  private static final String LOG_TAG = "ALVIVEX_PLAYER";
  // Local path to player loader (must start with prefix file:///android_asset/
  private static final String PLAYER_LOADER_LOCAL_PATH = "file:///android_asset/alvivex_player_loader.html?postMessage=1";
  // Default player available in library assets
  private static final String DEFAULT_PLAYER_ASSET_PATH = "alvivex_default_player.js";
  // Wrapper path for intercepting request for default player
  private static final String PLAYER_FOR_INTERCEPT_URL = "https://intercept-request.alvivex.com/alvivex_player.js";
  private static final String PLAYER_EMBED_PAGE_URL_PATTERN =
    "https://alvivex.com/client/embed-player/[PLAYER_BUILD_ID]?postMessage=1";
  private static final String JS_INTERFACE_NAME_IN_WEBVIEW = "AlvivexPlayerJavaApi";
  // JS accessor to alvivex player JS public API
  protected static final String PLAYER_JSAPI = "bradmaxplayer.modules.JavascriptApi";
  // Last position value for addView to ViewGroup
  private static final int VIEW_GROUP_LAST_POS = -1;

  private PlayerConfig playerConfig;
  // Play player from: player loader, remote url page specified by pattern PLAYER_EMBED_PAGE_URL_PATTERN
  private String remoteAlvivexPlayerEmbedId;
  // Path for player resources in android assets path
  private String localAlvivexPlayerAssetPath;
  // Player load cmd, js calls and callbacks register so their execution is delayed to page-load event
  private List<JavaScriptDelayedCall> jsScriptsOnPlayerPageLoad;
  // True if player page has been already loaded
  private Boolean hasPlayerLoaded;
  // Player version reported by JS API
  private String alvivexPlayerVersion;
  // Collection of java listeners bound on player callback events
  private JavaScriptListenersManager listenersManager;
  // Value of parent for specified child (player) before fullscreen
  private ViewManager beforeFullscreenParent;
  // Value of layout params for specified child (player) before fullscreen
  private ViewGroup.LayoutParams beforeFullscreenLayoutParams;
  // Player specified as child in parent before fullscreen
  private int beforeFullscreenChildPos;
  // Alocate dialog placeholder for fullscreen mode
  private Dialog fullscreenDialog;

  /**
   * Builder instance methods
   */
  public AlvivexPlayer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public AlvivexPlayer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  public AlvivexPlayer(Context context)
  {
    super(context);
    init();
  }

  /**
   * PrivateMethods
   */
  private String urlEncodeStr(String str)
  {
    String strEncoded = "";
    try {
      strEncoded = URLEncoder.encode(str, "utf-8");
    } catch (UnsupportedEncodingException e) {
      Log.e(LOG_TAG, "Exception catch during escaping string for URL", e);
    }
    return strEncoded;
  }

  /**
   * Set video by url to player. Playback starts without need for explicit player load.
   * @param mediaSourceUrl video url which can be played
   * @param posterUrl url of poster image (displayed before video starts playback)
   */
  public void loadVideoByUrl(String mediaSourceUrl, String posterUrl)
  {
    Log.d(LOG_TAG, "loadVideoByUrl() mediaSourceUrl:" + mediaSourceUrl + " posterUrl:" + posterUrl);

    clearPlaybackList();
    addMediaToPlayback(new Media(mediaSourceUrl, posterUrl));
    load();
  }

  /**
   * Set video by url to player. Playback starts without need for explicit player load.
   * @param mediaSourceUrl video url which can be played
   */
  public void loadVideoByUrl(String mediaSourceUrl)
  {
    loadVideoByUrl(mediaSourceUrl, null);
  }

  /**
   * Show embedded player withing space of AlvivexPlayer webview to target player build by setting of remote
   * player embed id. Used only when no local player asset path is set.
   *
   * @param playerBuildId value of player embed build id
   */
  public void setRemoteAlvivexPlayerEmbedId(String playerBuildId)
  {
    remoteAlvivexPlayerEmbedId = playerBuildId;
  }

  public String getRemoteAlvivexPlayerEmbedId()
  {
    return remoteAlvivexPlayerEmbedId;
  }

  /**
   * Set alvivex player JS file at path in assets directory. If no value is set or the file cannot be opened,
   * lib default asset resources is used as local player for alvivex video player.
   * @param alvivexJsAssetPath path in assets dir, pointing to player JS file
   */
  public void setLocalAlvivexPlayerAssetPath(String alvivexJsAssetPath)
  {
    localAlvivexPlayerAssetPath = alvivexJsAssetPath;
  }

  public String getLocalAlvivexPlayerAssetPath()
  {
    return localAlvivexPlayerAssetPath;
  }

  /**
   * Get baradmax player configuration dictionary in JSON format
   * @return JSON string with player configuration
   */
  private String getPlayerConfigAsJson()
  {
    String jsonConfig = "";

    try {
      ByteArrayOutputStream outs = new ByteArrayOutputStream();
      JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(outs, "UTF-8"));
      playerConfig.writeJson(jsonWriter);
      jsonWriter.flush();
      jsonConfig = outs.toString("UTF-8");
    } catch(IOError e) {
      Log.e(LOG_TAG, "Error occured durring getPlayerConfigAsJson (IOError).", e);
    } catch(UnsupportedEncodingException e) {
      Log.e(LOG_TAG, "Error occured durring getPlayerConfigAsJson (UnsupportedEncodingException).", e);
    } catch(IOException e) {
      Log.e(LOG_TAG, "Error occured durring getPlayerConfigAsJson (IOException).", e);
    }

    return jsonConfig;
  }

  private void init()
  {
    playerConfig = new PlayerConfig();
    jsScriptsOnPlayerPageLoad = new ArrayList<JavaScriptDelayedCall>();
    listenersManager = new JavaScriptListenersManager();
    hasPlayerLoaded = false;

    beforeFullscreenParent = null;
    beforeFullscreenLayoutParams = null;
    fullscreenDialog = null;
    beforeFullscreenChildPos = VIEW_GROUP_LAST_POS;

    // Do not display scroll bars
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);

    addJavascriptInterface(listenersManager, "JavaScriptListenersManager");
    addJavascriptInterface(this, JS_INTERFACE_NAME_IN_WEBVIEW);
    getSettings().setAllowFileAccess(true);
    // Enable JS
    getSettings().setJavaScriptEnabled(true);
    // Allow JS to open windows
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    getSettings().setSupportMultipleWindows(true);
    // Autoplay does not require user input to initiate a media element by default.
    getSettings().setMediaPlaybackRequiresUserGesture(false);
    // Use default cache mode and enable app cache
    getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
    getSettings().setAppCacheEnabled(true);

    setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        Log.d(LOG_TAG, "Player page load has finished. Starting player initialization.");

        hasPlayerLoaded = true;

        if (null != jsScriptsOnPlayerPageLoad) {
          for (JavaScriptDelayedCall rec: jsScriptsOnPlayerPageLoad) {
            evaluateJavascript(rec.script, rec.resultCallback);
          }
        }
      }

      public WebResourceResponse shouldInterceptRequest (WebView view, String url)
      {
        if (url.equals(AlvivexPlayer.PLAYER_FOR_INTERCEPT_URL)) {
          return getPlayerAsWebResource();
        }
        return null;
      }

    });

    setWebChromeClient(new WebChromeClient()
    {
      public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
      {
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra();
        Context context = view.getContext();
        if (data != null) {
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
          browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
          context.startActivity(browserIntent);
        }
        return false;
      }

      @Override
      public Bitmap getDefaultVideoPoster () {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
      }

    });
  }

  /**
   * Open URL page in external browser.
   * @param url target url to display in external browser
   */
  @JavascriptInterface
  public void openPageInBrowser(String url)
  {
    Log.d(LOG_TAG, "Request from WebView for opening page in browser. Url:" + url);
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    getContext().startActivity(browserIntent);
  }

  /**
   * Fullscreen enable or disable call captured
   */
  @JavascriptInterface
  public void onFullscreenCall(boolean isEnterCall)
  {
    // Ignore calls which do not change current fullscreen state
    if ((isInFullscreen() && isEnterCall) || (!isInFullscreen() && !isEnterCall)) {
      return;
    }
    Activity activity = (Activity) getContext();

    if (!isInFullscreen()) {
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          fullscreenEnter();
        }
      });
    } else {
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          fullscreenExit();
        }
      });
    }
  }

  /**
   * Rise AlvivexPlayer WebView to full available screen space
   */
  private void fullscreenEnter()
  {
    // Save parent WebView has before fullscreen enter and layout params
    beforeFullscreenParent = (ViewManager) this.getParent();
    beforeFullscreenLayoutParams = this.getLayoutParams();
    if (beforeFullscreenParent instanceof ViewGroup) {
      beforeFullscreenChildPos = ((ViewGroup)beforeFullscreenParent).indexOfChild(this);
    }

    // Remove player from old parent
    beforeFullscreenParent.removeView(this);

    // Place player presented as WebView to dialog
    RelativeLayout.LayoutParams paramsWebView = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT
    );

    fullscreenDialog = new Dialog(
      getContext(),
      android.R.style.Theme_Black_NoTitleBar_Fullscreen
    );
    fullscreenDialog.addContentView(this, paramsWebView);
    fullscreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog)
      {
        fullscreenExit();
      }
    });

    fullscreenDialog.show();
  }

  /**
   * Reset AlvivexPlayer WebView to have back attached original parent and layout params
   */
  private void fullscreenExit()
  {
    ((ViewManager) getParent()).removeView(this);
    fullscreenDialog.dismiss();

    // Try to attach back WebView at same position has it was before fullscreen enter
    if (beforeFullscreenParent instanceof ViewGroup) {
        int childrenNum = ((ViewGroup) beforeFullscreenParent).getChildCount();
        // If no children, make conservative assumption and add last
        if (0 == childrenNum || beforeFullscreenChildPos > (childrenNum - 1)) {
          beforeFullscreenChildPos = VIEW_GROUP_LAST_POS;
        }
        ((ViewGroup) beforeFullscreenParent).addView(this, beforeFullscreenChildPos,
          beforeFullscreenLayoutParams);
    } else {
      beforeFullscreenParent.addView(this, beforeFullscreenLayoutParams);
    }

    safeEvalJs("window.__alvivexIsFullscreenEnabled = false;", null);
    repaint();

    beforeFullscreenParent = null;
    beforeFullscreenLayoutParams = null;
    fullscreenDialog = null;
  }

  private boolean isInFullscreen()
  {
    return null != beforeFullscreenParent;
  }

  private WebResourceResponse getPlayerAsWebResource()
  {
    WebResourceResponse response = null;

    if (null != localAlvivexPlayerAssetPath) {
      try {
        response = new WebResourceResponse("application/js", "UTF-8",
          getContext().getAssets().open(localAlvivexPlayerAssetPath));
      } catch (IOException e) {
        Log.e(LOG_TAG, "Cannot load custom alvivex player by asset path.", e);
        response = null;
      }
    }

    if (null == response) {
      try {
        response = new WebResourceResponse("text/javascript", "UTF-8",
          getContext().getAssets().open(DEFAULT_PLAYER_ASSET_PATH));
      } catch (IOException e) {
        Log.e(LOG_TAG, "Cannot load default player from library assets.", e);
        response = null;
      }
    }

    return response;
  }

  /**
   * By delaying immediate JS evaluation, during loading player page, prevent executing script before actual API
   * on page exists.
   * @param script javascript string script which will be executed once page has finished loading
   * @param resultCallback callback interface, which is used to evaluate.script, result
   */
  private void safeEvalJs(String script, ValueCallback<String> resultCallback)
  {
    if (hasPlayerLoaded) {
      evaluateJavascript(script, resultCallback);
    } else {
      jsScriptsOnPlayerPageLoad.add(new JavaScriptDelayedCall(script, resultCallback));
    }
  }
  /**
   * Public methods
   */

  /**
   * Get player configuration
   * @return PlayerConfig instance
   */
  public PlayerConfig getPlayerConfig()
  {
    return playerConfig;
  }

  /**
   * Add another Media object to list of playback medias of target player
   * @param media child class variant of media object
   */
  public void addMediaToPlayback(Media media)
  {
    if (null == playerConfig.dataProvider) {
      playerConfig.dataProvider = new Media[1];
    } else {
      Media[] mediaPlaybackListNew = new Media[playerConfig.dataProvider.length + 1];
      for (int i = 0; i < playerConfig.dataProvider.length; ++i) {
        mediaPlaybackListNew[i] = playerConfig.dataProvider[i];
      }
      playerConfig.dataProvider = mediaPlaybackListNew;
    }

    playerConfig.dataProvider[playerConfig.dataProvider.length - 1] = media;
  }

  /**
   * Clear list of playback medias, but not only medias specified in previous calls of  addMediaToPlayback() but also
   * medias set by string URL in dataSource field.
   */
  public void clearPlaybackList()
  {
    playerConfig.dataSource = null;
    playerConfig.dataProvider = null;
  }

  public Media[] getPlaybackList()
  {
    return playerConfig.dataProvider;
  }

  /**
   * Load player with specified configuration, action should be called after player configuration has been constructed.
   */
  public void load()
  {
    Log.d(LOG_TAG, "load() call on player.");

    hasPlayerLoaded = false;

    jsScriptsOnPlayerPageLoad = new ArrayList<JavaScriptDelayedCall>();

    // Set config
    String jsConfig = getPlayerConfigAsJson();

    // Load player
    if (null != remoteAlvivexPlayerEmbedId && null == localAlvivexPlayerAssetPath) {
      Log.d(LOG_TAG, "load() call on player (player: remote, player_build_id: " + remoteAlvivexPlayerEmbedId +
        " config:" + jsConfig + " )");
      loadUrl(PLAYER_EMBED_PAGE_URL_PATTERN.replace("[PLAYER_BUILD_ID]", remoteAlvivexPlayerEmbedId));
      safeEvalJs("createPlayer(" + jsConfig + ");", null);
    } else {
      Log.d(LOG_TAG, "load() call on player (player: default, config:" + jsConfig + " )");
      loadUrl(PLAYER_LOADER_LOCAL_PATH);
      safeEvalJs("createPlayer(" + jsConfig + ");", null);
    }

    // Open pages requested by window.open in external browser
    safeEvalJs("window.open = function(url, windowName, windowFeatures) { " + JS_INTERFACE_NAME_IN_WEBVIEW +
        ".openPageInBrowser(url); };", null);

    // Create and evaluate stub JS API for fullscreen support
    StringBuffer fullscreenJavaApi = new StringBuffer();
    fullscreenJavaApi.append("window.__alvivexIsFullscreenEnabled = false;\n");
    fullscreenJavaApi.append("window.alvivexIsFullscreenEnabled = function() {\n");
    fullscreenJavaApi.append("  return window.__alvivexIsFullscreenEnabled;\n");
    fullscreenJavaApi.append("};\n");
    fullscreenJavaApi.append("window.alvivexSetFullscreen = function(val) {\n");
    fullscreenJavaApi.append("  window.__alvivexIsFullscreenEnabled = !!val;\n");
    fullscreenJavaApi.append("  " + JS_INTERFACE_NAME_IN_WEBVIEW + ".onFullscreenCall(!!val);\n");
    fullscreenJavaApi.append("};\n");

    safeEvalJs(fullscreenJavaApi.toString(), null);

    safeEvalJs(PLAYER_JSAPI + ".getVersion()", new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String version)
      {
        alvivexPlayerVersion = version;
        safeEvalJs(listenersManager.getScriptForPlayerAttachment(), null);
        listenersManager.onPlayerLoad();
      }
    });
  }

  /**
   * Get alvivex player version reported by player JS API
   * @return player version
   */
  public String getVersion()
  {
    return alvivexPlayerVersion;
  }

  /**
   * Send command to alvivex video player instance to start playback.
   */
  public void play()
  {
    safeEvalJs(PLAYER_JSAPI + ".play()", null);
  }

  /**
   * Send command to alvivex video player instance to pause playback.
   */
  public void pause()
  {
    safeEvalJs(PLAYER_JSAPI + ".pause()", null);
  }

  /**
   * Send command to alvivex video player instance to toggle between play and pause.
   */
  public void playPause()
  {
    safeEvalJs(PLAYER_JSAPI + ".playPause()", null);
  }

  /**
   * Send command to alvivex video player to refresh all graphical elements for current dimensions.
   */
  public void repaint()
  {
    safeEvalJs(PLAYER_JSAPI + ".repaint()", null);
  }

  /**
   * Send command to alvivex video player instance to seek playback to particular position
   * @param position time in seconds to seek
   */
  public void seek(Double position)
  {
    safeEvalJs(PLAYER_JSAPI + ".seek(" + position + ")", null);
  }

  /**
   * Send command to alvivex video player instance to set playback audio volume
   * @param volume volume value passed to player
   */
  public void setVolume(Double volume)
  {
    safeEvalJs(PLAYER_JSAPI + ".setVolume(" + volume + ")", null);
  }

  /**
   * Send command to alvivex video player instance to trigger player fullscreen playback mode from inside WebView.
   */
  public void toggleFullscreen()
  {
    safeEvalJs(PLAYER_JSAPI + ".toggleFullscreen()", null);
  }

  /**
   * Add player listeners to be bound on desired events
   * @param alvivexPlayerListener class instance which provide implementation of event handlers
   */
  public void addAlvivexPlayerListener(AlvivexPlayerListener alvivexPlayerListener)
  {
    // Attach self reference to alvivexPlayer
    alvivexPlayerListener.alvivexPlayerInstance = this;
    listenersManager.addListener(alvivexPlayerListener);
  }

  /**
   * Remove specified listener instance from all player events
   * @param alvivexPlayerListener class instance which provides implementation of event handlers
   */
  public void removeAlvivexPlayerListener(AlvivexPlayerListener alvivexPlayerListener)
  {
    listenersManager.removeListener(alvivexPlayerListener);
  }
}
