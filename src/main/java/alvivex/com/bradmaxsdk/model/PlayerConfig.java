/*
 * Top-level player settings serialized into one JSON object: a data source string, an array of
 * Media items, the ad setup, and optional playback and UI flags. Every field is a boxed value or a
 * reference, and writeJson skips each one left null, so the output carries only what the caller
 * set. The nested Media and Advertisement objects write themselves after their key has been named
 * here.
 */
package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;

public class PlayerConfig {

    public String dataSource;

    public Media[] dataProvider;

    public Advertisement advertisement;

    public Boolean autoplay;

    public Boolean mute;

    public Double startTime;

    public Boolean qualitySelectionEnabled;

    public String qualityLabelType;

    public Boolean showSkinOnInit;

    public String shareButtons;

    public String hideUIElements;

    public String endSplash;

    public String subtitles;

    public Double dvrWindowStartTime;

    public Double dvrWindowEndTime;

    /**
     * Writes one object at the writer's current position, so it can be the root value of a fresh
     * JsonWriter. Keys always appear in the same fixed order, whichever ones are set.
     */
    public void writeJson(JsonWriter writer) throws IOException {

        writer.beginObject();
        {
            if (dataSource != null)
                writer.name("dataSource").value(dataSource);

            // Each Media in dataProvider must be non-null, because it writes a full object into
            // the open array.
            if (dataProvider != null) {
                writer.name("dataProvider").beginArray();
                for (Media m : dataProvider) {
                    m.writeJson(writer);
                }
                writer.endArray();
            }

            // The key is named first, and Advertisement.writeJson then supplies the object value.
            if (advertisement != null) {
                writer.name("advertisement");
                advertisement.writeJson(writer);
            }

            if (autoplay != null)
                writer.name("autoplay").value(autoplay.booleanValue());

            if (mute != null)
                writer.name("mute").value(mute.booleanValue());

            // startTime and the two DVR window bounds use value(Number), so a NaN or infinite
            // Double throws IllegalArgumentException on a non-lenient writer.
            if (startTime != null)
                writer.name("startTime").value(startTime);

            if (qualitySelectionEnabled != null)
                writer.name("qualitySelectionEnabled").value(qualitySelectionEnabled.booleanValue());

            if (qualityLabelType != null)
                writer.name("qualityLabelType").value(qualityLabelType);

            if (showSkinOnInit != null)
                writer.name("showSkinOnInit").value(showSkinOnInit.booleanValue());

            if (shareButtons != null)
                writer.name("shareButtons").value(shareButtons);

            if (hideUIElements != null)
                writer.name("hideUIElements").value(hideUIElements);

            if (endSplash != null)
                writer.name("endSplash").value(endSplash);

            if (subtitles != null)
                writer.name("subtitles").value(subtitles);

            if (dvrWindowStartTime != null)
                writer.name("dvrWindowStartTime").value(dvrWindowStartTime);

            if (dvrWindowEndTime != null)
                writer.name("dvrWindowEndTime").value(dvrWindowEndTime);
        }
        writer.endObject();
    }
}
