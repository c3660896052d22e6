/*
 * Describes the ad setup inside a player configuration and serializes it as one JSON object with
 * an optional vmap string, an optional vastLoopUrl and an optional breaks array.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

public class Advertisement {
    public AdvertisementBreak[] breaks;

    public String vmap;

    public String vastLoopUrl;

    /**
     * Writes a value, not a key, so the caller must name the key first, as PlayerConfig does.
     */
    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (vmap != null)
                writer.name("vmap").value(vmap);

            if (vastLoopUrl != null)
                writer.name("vastLoopUrl").value(vastLoopUrl);

            // A null array omits the key, and an empty array writes an empty JSON array. Each
            // element must be non-null because it writes its own object into the open array.
            if (breaks != null)
            {
                writer.name("breaks").beginArray();
                for (AdvertisementBreak ab : breaks)
                {
                    ab.writeJson(writer);
                }
                writer.endArray();
            }
        }
        writer.endObject();
    }
}
