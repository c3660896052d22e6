/*
 * Splash image reference with a URL and an optional pixel size, written to and read from JSON
 * under the keys url, width and height. Media builds these either from a bare URL or from each
 * element of a splashImages array.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashImage {

    public String url;

    public Integer width;

    public Integer height;

    public void writeJson(JsonWriter writer) throws IOException
    {
        writer.beginObject();
        {
            if (url != null)
                writer.name("url").value(url);

            // width and height are written as JSON numbers, not strings.
            if (width != null)
                writer.name("width").value(width);

            if (height != null)
                writer.name("height").value(height);
        }
        writer.endObject();
    }

    /**
     * A null reader yields null. An absent or null key leaves its field null.
     */
    public static SplashImage parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        SplashImage result = new SplashImage();

        if ((reader.has("url")) && (!reader.isNull("url")))
            result.url = reader.getString("url");

        // getInt truncates a fractional number and converts a numeric string, so both "720" and
        // 720.9 become 720.
        if ((reader.has("width")) && (!reader.isNull("width")))
            result.width = reader.getInt("width");

        if ((reader.has("height")) && (!reader.isNull("height")))
            result.height = reader.getInt("height");

        return result;
    }
}
