/*
 * Live-stream details attached to a Media, made of an end date and an image URL, both kept as
 * plain strings. writeJson and parseWithJSONObject use the same two keys, so a written object
 * parses back to the same field values.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStream {

    public LiveStream(){};

    public LiveStream(String endDate, String thankYouImageUrl){
        this.endDate = endDate;
        this.thankYouImageUrl = thankYouImageUrl;
    };

    public String endDate;

    public String thankYouImageUrl;

    /**
     * A null field is left out, not written as JSON null. The key must already have been named by
     * the caller, as Media.writeJson does.
     */
    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (endDate != null)
                writer.name("endDate").value(endDate);

            if (thankYouImageUrl != null)
                writer.name("thankYouImageUrl").value(thankYouImageUrl);
        }
        writer.endObject();
    }

    /**
     * A null reader gives null, and an absent or JSON-null key leaves its field null. endDate is
     * kept as the raw string and is not parsed as a date.
     */
    public static LiveStream parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        LiveStream result = new LiveStream();

        if ((reader.has("endDate")) && (!reader.isNull("endDate")))
            result.endDate = reader.getString("endDate");

        if ((reader.has("thankYouImageUrl")) && (!reader.isNull("thankYouImageUrl")))
            result.thankYouImageUrl = reader.getString("thankYouImageUrl");

        return result;
    }
}
