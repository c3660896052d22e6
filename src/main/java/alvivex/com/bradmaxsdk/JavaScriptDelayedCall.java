package alvivex.com.bradmaxsdk;

import android.webkit.ValueCallback;

/**
 * Data object for sourcing js calls and callbacks prior to web page load event has been risen
 */
class JavaScriptDelayedCall
{
  public String script;
  public ValueCallback<String> resultCallback;

  public JavaScriptDelayedCall(String script, ValueCallback<String> resultCallback)
  {
    this.script = script;
    this.resultCallback = resultCallback;
  }
}
