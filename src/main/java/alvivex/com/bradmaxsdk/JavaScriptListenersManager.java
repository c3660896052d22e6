/*
 * Relays player events from the web page to registered Java listeners.
 * getScriptForPlayerAttachment builds JavaScript that subscribes to every name in PLAYER_EVENTS on
 * the page's player API and sends each event's data back as a JSON string to onPlayerEvent through
 * the JavaScript interface. onPlayerEvent parses that string once, and callListener turns it into
 * typed values for each registered listener. onPlayerLoad is a separate entry point that notifies
 * listeners with no data. The listener list is shared between the JS bridge thread and the thread
 * that adds listeners, so it is a copy-on-write list.
 */
package alvivex.com.bradmaxsdk;

import android.util.Log;
import android.webkit.JavascriptInterface;

import alvivex.com.bradmaxsdk.model.AdMedia;
import alvivex.com.bradmaxsdk.model.Media;
import alvivex.com.bradmaxsdk.model.MediaPlaybackState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands events of player JS API over JS interface "JavaScriptListenersManager" to bound java listeners
 */
class JavaScriptListenersManager
{
  private static final String LOG_TAG = "ALVIVEX_PLAYER";
  // Player JS API events which are passed to listeners
  private static final String[] PLAYER_EVENTS = {
    "VideoPlaying", "VideoPaused", "VideoStopped", "VideoDurationChange", "VideoCurrentTimeChange", "VideoComplete",
    "VideoBufferingStart", "VideoBufferingEnd", "VideoSeekingStart", "VideoSeekingEnd", "VideoMediaError",
    "VideoDrmAuthenticationComplete", "VideoDrmAuthenticationError", "VideoDrmAuthenticationNeeded",
    "DataProviderMediaMetadataData", "DataProviderAdMetadataData", "ControlVolumeChange"
  };

  // Player events come on JS bridge thread, listeners are added on UI thread
  private List<AlvivexPlayerListener> listeners = new CopyOnWriteArrayList<AlvivexPlayerListener>();

  /**
   * The list allows duplicates, so adding the same listener twice makes it receive every event
   * twice.
   */
  public void addListener(AlvivexPlayerListener listener)
  {
    listeners.add(listener);
  }

  /**
   * List.remove drops only the first matching entry, so a listener added twice needs two removals.
   */
  public void removeListener(AlvivexPlayerListener listener)
  {
    listeners.remove(listener);
  }

  public void onPlayerLoad()
  {
    // The loop walks a snapshot of the copy-on-write list, so listeners added or removed during
    // notification only take effect from the next call.
    for (AlvivexPlayerListener listener: listeners) {
      listener.onPlayerLoad();
    }
  }

  /**
   * Get JS which subscribes to all player events and hands them with their data as JSON to onPlayerEvent()
   * @return javascript string script
   */
  public String getScriptForPlayerAttachment()
  {
    // Each event adds three lines. For "VideoPaused" it registers a handler that calls
    // onPlayerEvent("VideoPaused", JSON.stringify(data || {})). Event names are pasted in without
    // escaping, so names in PLAYER_EVENTS must contain no quotes or backslashes.
    StringBuffer script = new StringBuffer();
    for (String eventName: PLAYER_EVENTS) {
      script.append(AlvivexPlayer.PLAYER_JSAPI + ".addEventListener(\"" + eventName + "\", function(data) {\n");
      // The `data || {}` fallback turns a missing payload into "{}", which parses. Without it,
      // events that carry no data, such as VideoMediaError, would not reach listeners.
      script.append("  JavaScriptListenersManager.onPlayerEvent(\"" + eventName + "\", JSON.stringify(data || {}));\n");
      script.append("});\n");
    }
    return script.toString();
  }

  /**
   * Player event captured, data which cannot be parsed are dropped
   */
  @JavascriptInterface
  public void onPlayerEvent(String eventName, String eventDataJson)
  {
    try {
      // The data is parsed once and shared by all listeners, but conversion runs again for each
      // listener. It depends only on the data, so a JSONException shows up on the first listener
      // and ends the loop. In that case no listener gets the event.
      JSONObject data = new JSONObject(eventDataJson);
      for (AlvivexPlayerListener listener: listeners) {
        callListener(listener, eventName, data);
      }
    } catch (JSONException e) {
      // Malformed JSON, a missing required field or a bad nested value all end here. The event is
      // logged and dropped.
      Log.e(LOG_TAG, "Cannot parse data of player event " + eventName + ".", e);
    }
  }

  private void callListener(AlvivexPlayerListener listener, String eventName, JSONObject data) throws JSONException
  {
    // Names not listed here fall through without any call. Playback events build a new
    // MediaPlaybackState for each listener, so with two listeners each one receives its own
    // object.
    switch (eventName) {
      case "VideoPlaying": listener.onVideoPlaying(parsePlaybackState(data)); break;
      case "VideoPaused": listener.onVideoPaused(parsePlaybackState(data)); break;
      case "VideoStopped": listener.onVideoStopped(parsePlaybackState(data)); break;
      case "VideoDurationChange": listener.onVideoDurationChange(parsePlaybackState(data)); break;
      case "VideoCurrentTimeChange": listener.onVideoCurrentTimeChange(parsePlaybackState(data)); break;
      case "VideoComplete": listener.onVideoComplete(parsePlaybackState(data)); break;
      case "VideoBufferingStart": listener.onVideoBufferingStart(parsePlaybackState(data)); break;
      case "VideoBufferingEnd": listener.onVideoBufferingEnd(parsePlaybackState(data)); break;
      case "VideoSeekingStart": listener.onVideoSeekingStart(parsePlaybackState(data)); break;
      case "VideoSeekingEnd": listener.onVideoSeekingEnd(parsePlaybackState(data)); break;
      // Error and DRM events ignore the parsed data, which only has to be valid JSON.
      case "VideoMediaError": listener.onVideoMediaError(); break;
      case "VideoDrmAuthenticationComplete": listener.onVideoDrmAuthenticationComplete(); break;
      case "VideoDrmAuthenticationError": listener.onVideoDrmAuthenticationError(); break;
      case "VideoDrmAuthenticationNeeded": listener.onVideoDrmAuthenticationNeeded(); break;
      case "DataProviderMediaMetadataData": listener.onDataProviderMediaMetadataData(Media.parseWithJSONObject(data)); break;
      case "DataProviderAdMetadataData": listener.onDataProviderAdMetadataData(AdMedia.parseWithJSONObject(data)); break;
      // getDouble throws when "volume" is missing, so "{}" drops the event. A value of 0.25
      // arrives as 0.25f.
      case "ControlVolumeChange": listener.onControlVolumeChange((float) data.getDouble("volume")); break;
    }
  }

  private MediaPlaybackState parsePlaybackState(JSONObject data) throws JSONException
  {
    // A field that is absent or JSON null keeps the MediaPlaybackState default. For example,
    // {"currentTime":4} sets only currentTime, to 4.0.
    MediaPlaybackState state = new MediaPlaybackState();
    if (data.has("currentTime") && !data.isNull("currentTime")) {
      state.currentTime = data.getDouble("currentTime");
    }
    if (data.has("duration") && !data.isNull("duration")) {
      state.duration = data.getDouble("duration");
    }
    if (data.has("media") && !data.isNull("media")) {
      // If the nested media fails to parse, the JSONException drops the whole event, not just the
      // media field.
      state.media = Media.parseWithJSONObject(data.getJSONObject("media"));
    }
    return state;
  }
}
