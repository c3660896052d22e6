/*
 * One encoding of a media item: content type, URL, and optional bitrate and frame size. It is
 * written and read under the same keys, and Media calls both methods for each element of its
 * source array.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSource {

    public String contentType;

    public String url;

    public Integer bitrate;

    public Integer width;

    public Integer height;

    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (contentType != null)
                writer.name("contentType").value(contentType);

            if (url != null)
                writer.name("url").value(url);

            // The Integer fields are written as JSON numbers through value(Number), unlike
            // AdvertisementAdMedia, where bitrate, width and height are strings.
            if (bitrate != null)
                writer.name("bitrate").value(bitrate);

            if (width != null)
                writer.name("width").value(width);

            if (height != null)
                writer.name("height").value(height);
        }
        writer.endObject();
    }

    /**
     * A null reader gives null, and a missing or JSON-null key stays null. getInt truncates a
     * fractional number, so a bitrate of 1500.7 becomes 1500.
     */
    public static MediaSource parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        MediaSource result = new MediaSource();

        if ((reader.has("contentType")) && (!reader.isNull("contentType")))
            result.contentType = reader.getString("contentType");

        if ((reader.has("url")) && (!reader.isNull("url")))
            result.url = reader.getString("url");

        if ((reader.has("bitrate")) && (!reader.isNull("bitrate")))
            result.bitrate = reader.getInt("bitrate");

        if ((reader.has("width")) && (!reader.isNull("width")))
            result.width = reader.getInt("width");

        if ((reader.has("height")) && (!reader.isNull("height")))
            result.height = reader.getInt("height");

        return result;
    }
}
