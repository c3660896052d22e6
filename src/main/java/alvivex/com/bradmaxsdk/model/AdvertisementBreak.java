/*
 * One ad break at a time offset, with an optional vast string and an optional array of ad media
 * entries, serialized as a JSON object for Advertisement's breaks array.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

public class AdvertisementBreak {

    public AdvertisementBreak(String timeOffset)
    {
        this.timeOffset = timeOffset;
    }

    public String timeOffset;

    public String vast;

    public AdvertisementAdMedia[] ad;

    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (timeOffset != null)
                writer.name("timeOffset").value(timeOffset);

            if (vast != null)
                writer.name("vast").value(vast);

            // Each AdvertisementAdMedia writes its own object into the array, so the nesting stays
            // balanced only if every element is non-null.
            if (ad != null)
            {
                writer.name("ad").beginArray();
                for (AdvertisementAdMedia aam : ad)
                {
                    aam.writeJson(writer);
                }
                writer.endArray();
            }
        }
        writer.endObject();
    }
}
