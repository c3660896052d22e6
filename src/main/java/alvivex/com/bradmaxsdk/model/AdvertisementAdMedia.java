/*
 * One ad media file entry inside an ad break, built from its URL and serialized as a JSON object
 * whose fields are all strings, including bitrate, width and height.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

public class AdvertisementAdMedia
{
    public AdvertisementAdMedia(String url)
    {
        this.url = url;
    }

    public String url;

    public String apiFramework;

    public String delivery;

    public String bitrate;

    public String width;

    public String height;

    public String type;

    /**
     * Writes only the non-null fields, in declaration order. The caller must have left the writer
     * where a value is expected, as AdvertisementBreak does inside its ad array.
     */
    public void writeJson(JsonWriter writer) throws IOException
    {

        writer.beginObject();
        {
            if (url != null)
                writer.name("url").value(url);

            if (apiFramework != null)
                writer.name("apiFramework").value(apiFramework);

            if (delivery != null)
                writer.name("delivery").value(delivery);

            if (bitrate != null)
                writer.name("bitrate").value(bitrate);

            if (width != null)
                writer.name("width").value(width);

            if (height != null)
                writer.name("height").value(height);

            if (type != null)
                writer.name("type").value(type);
        }
        writer.endObject();
    }
}
