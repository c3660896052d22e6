/*
 * Holds one ad item as read from JSON: the ad's media, its click-through URL, its position within
 * a run of ads, play progress and an ad id. The only method builds an instance from an org.json
 * object and hands the nested media object to Media's parser.
 */
package alvivex.com.bradmaxsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMedia {

    public Media media;

    public String mediaClickTargetUrl;

    public Integer currentOrderNumber;

    public Integer totalNumber;

    public Double durationPlayed;

    public Double durationTotal;

    public String adId;

    /**
     * Returns null for a null reader. Otherwise a key that is absent or JSON null leaves its field
     * null, so callers must null-check each boxed field. A value org.json cannot convert to the
     * field's type makes the getter throw JSONException.
     */
    public static AdMedia parseWithJSONObject(JSONObject reader) throws JSONException {
        if (reader == null)
            return null;

        AdMedia result = new AdMedia();

        if ((reader.has("media")) && (!reader.isNull("media")))
            result.media = Media.parseWithJSONObject(reader.getJSONObject("media"));

        if ((reader.has("mediaClickTargetUrl")) && (!reader.isNull("mediaClickTargetUrl")))
            result.mediaClickTargetUrl = reader.getString("mediaClickTargetUrl");

        if ((reader.has("currentOrderNumber")) && (!reader.isNull("currentOrderNumber")))
            result.currentOrderNumber = reader.getInt("currentOrderNumber");

        if ((reader.has("totalNumber")) && (!reader.isNull("totalNumber")))
            result.totalNumber = reader.getInt("totalNumber");

        if ((reader.has("durationPlayed")) && (!reader.isNull("durationPlayed")))
            result.durationPlayed = reader.getDouble("durationPlayed");

        if ((reader.has("durationTotal")) && (!reader.isNull("durationTotal")))
            result.durationTotal = reader.getDouble("durationTotal");

        if ((reader.has("adId")) && (!reader.isNull("adId")))
            result.adId = reader.getString("adId");

        return result;
    }
}
