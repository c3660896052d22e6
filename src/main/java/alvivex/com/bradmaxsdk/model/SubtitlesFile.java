/*
 * Pairs a subtitle track URL with a language code and converts it to and from JSON. Media carries
 * an array of these as subtitlesSets.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitlesFile{

    public SubtitlesFile(){};

    public SubtitlesFile(String languageCode, String url){
        this.languageCode = languageCode;
        this.url = url;
    };

    public String languageCode;

    public String url;

    /**
     * Writes languageCode before url, and a null field is left out rather than written as JSON
     * null.
     */
    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (languageCode != null)
                writer.name("languageCode").value(languageCode);

            if (url != null)
                writer.name("url").value(url);
        }
        writer.endObject();
    }

    /**
     * A null reader returns null, and a missing or JSON-null key leaves its field null. Each key
     * is looked up on its own, so reading url before languageCode does not change the result.
     */
    public static SubtitlesFile parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        SubtitlesFile result = new SubtitlesFile();

        if ((reader.has("url")) && (!reader.isNull("url")))
            result.url = reader.getString("url");

        if ((reader.has("languageCode")) && (!reader.isNull("languageCode")))
            result.languageCode = reader.getString("languageCode");

        return result;
    }
}
