/*
 * Describes one playable item: id, title, duration, landing page, arrays of sources, splash images
 * and subtitle files, and optional live-stream details. The URL constructors build a one-element
 * source array and, optionally, a one-element splash array. writeJson emits the object by calling
 * writeJson on each array element and on the live-stream object. parseWithJSONObject rebuilds the
 * same structure from org.json by calling each nested type's parser.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Media {

    public Media(){};

    public Media(String mediaSourceUrl) {
        initWithMedia(mediaSourceUrl, null);
    }

    public Media(String mediaSourceUrl, String splashImageUrl) {
       initWithMedia(mediaSourceUrl, splashImageUrl);
    }

    /**
     * A null URL leaves the matching array null rather than empty, so writeJson later omits that
     * key. For example, new Media("x") yields a source array of length 1 whose url is "x", and
     * splashImages stays null.
     */
    private void initWithMedia(String mediaSourceUrl, String splashImageUrl) {
         if (mediaSourceUrl != null)
          {
            this.source = new MediaSource[1];
            this.source[0] = new MediaSource();
            this.source[0].url = mediaSourceUrl;
          }

        if (splashImageUrl != null)
        {

            this.splashImages = new SplashImage[1];
            this.splashImages[0] = new SplashImage();
            this.splashImages[0].url = splashImageUrl;
        }
    }

    public String id;

    public String title;

    public Double duration;

    public  String mediaLandingPage;

    public MediaSource[] source;

    public SplashImage[] splashImages;

    public SubtitlesFile[] subtitlesSets;

    public LiveStream liveStream;

    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (id != null)
                writer.name("id").value(id);

            if (title != null)
                writer.name("title").value(title);

            // duration goes through JsonWriter.value(Number), which throws
            // IllegalArgumentException for NaN or infinity unless the writer is lenient.
            if (duration != null)
                writer.name("duration").value(duration);

            if (source != null)
            {
                writer.name("source").beginArray();
                for (MediaSource ms : source)
                {
                   ms.writeJson(writer);
                }
                writer.endArray();
            }

            if (splashImages != null)
            {
                writer.name("splashImages").beginArray();
                for (SplashImage si : splashImages)
                {
                    si.writeJson(writer);
                }
                writer.endArray();
            }

            if (mediaLandingPage != null)
                writer.name("mediaLandingPage").value(mediaLandingPage);

            if (subtitlesSets != null)
            {
                writer.name("subtitlesSets").beginArray();
                for (SubtitlesFile sf : subtitlesSets)
                {
                    sf.writeJson(writer);
                }
                writer.endArray();
            }

            // The key is written here, and LiveStream.writeJson then supplies the value object, so
            // these two calls must stay in this order.
            if (liveStream != null) {
                writer.name("liveStream");
                liveStream.writeJson(writer);
            }
        }
        writer.endObject();
    }

    /**
     * Returns null for a null reader. A field comes back null when its key is absent or JSON null
     * and, for the three arrays, also when the array is empty. Writing with writeJson and parsing
     * again therefore turns an empty array into a missing key.
     */
    public static Media parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        Media result = new Media();

        // getString converts non-string values, so a numeric id arrives as its decimal text.
        if ((reader.has("id")) && (!reader.isNull("id")))
            result.id = reader.getString("id");

        if ((reader.has("title")) && (!reader.isNull("title")))
            result.title = reader.getString("title");

        if ((reader.has("duration")) && (!reader.isNull("duration")))
            result.duration = reader.getDouble("duration");

        if ((reader.has("mediaLandingPage")) && (!reader.isNull("mediaLandingPage")))
           result.mediaLandingPage = reader.getString("mediaLandingPage");

        // Each element must be a JSON object, or getJSONObject throws JSONException. A JSON null
        // element yields a null entry from MediaSource's parser.
        if ((reader.has("source")) && (!reader.isNull("source"))) {
            JSONArray sourceArr = reader.getJSONArray("source");
            List<MediaSource> sourcesList = new ArrayList<>();

            for (int pos = 0; pos < sourceArr.length(); pos++) {
                sourcesList.add(MediaSource.parseWithJSONObject(sourceArr.getJSONObject(pos)));
            }

            if (sourcesList.size() > 0) {
                result.source = new MediaSource[sourcesList.size()];
                // toArray fills the presized array and returns that same array, so the
                // reassignment keeps one instance.
                result.source = sourcesList.toArray(result.source);
            }
        }

        if ((reader.has("splashImages")) && (!reader.isNull("splashImages"))) {
            JSONArray splasImgArr = reader.getJSONArray("splashImages");
            List<SplashImage> splashImages = new ArrayList<>();

            for (int pos = 0; pos < splasImgArr.length(); pos++) {
                splashImages.add(SplashImage.parseWithJSONObject(splasImgArr.getJSONObject(pos)));
            }

            if (splashImages.size() > 0) {
                result.splashImages = new SplashImage[splashImages.size()];
                result.splashImages = splashImages.toArray(result.splashImages);
            }
        }

        if ((reader.has("subtitlesSets")) && (!reader.isNull("subtitlesSets"))) {
            JSONArray subsArr = reader.getJSONArray("subtitlesSets");
            List<SubtitlesFile> subtitlesFiles = new ArrayList<>();

            for (int pos = 0; pos < subsArr.length(); pos++) {
                subtitlesFiles.add(SubtitlesFile.parseWithJSONObject(subsArr.getJSONObject(pos)));
            }

            if (subtitlesFiles.size() > 0) {
                result.subtitlesSets = new SubtitlesFile[subtitlesFiles.size()];
                result.subtitlesSets = subtitlesFiles.toArray(result.subtitlesSets);
            }
        }

        // The nested object is handed to LiveStream's parser, the counterpart of the
        // name-then-value write in writeJson.
        if ((reader.has("liveStream")) && (!reader.isNull("liveStream")))
            result.liveStream = LiveStream.parseWithJSONObject(reader.getJSONObject("liveStream"));

        return result;
    }

}
