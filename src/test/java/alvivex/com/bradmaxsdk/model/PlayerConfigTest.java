/*
 * Builds a config with plain options, an advertisement with one break holding one ad, and one
 * media item with a live stream and subtitles. It then checks the exact JSON that writeJson
 * produces for it.
 */
package alvivex.com.bradmaxsdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigTest
{
  @Test
  public void writeJsonWritesSetFieldsOfConfigAdsAndMediaAndLeavesOutNulls() throws Exception
  {
    PlayerConfig config = new PlayerConfig();
    config.autoplay = true;
    config.mute = false;
    config.startTime = 5.5;
    config.qualityLabelType = "height";
    config.dvrWindowEndTime = 60.0;

    AdvertisementAdMedia adMedia = new AdvertisementAdMedia("ad.mp4");
    // bitrate is a string on the ad media and stays a JSON string, "800", in the output.
    adMedia.bitrate = "800";
    AdvertisementBreak adBreak = new AdvertisementBreak("start");
    adBreak.ad = new AdvertisementAdMedia[] {adMedia};
    config.advertisement = new Advertisement();
    config.advertisement.breaks = new AdvertisementBreak[] {adBreak};
    config.advertisement.vastLoopUrl = "https://ads/loop.xml";

    Media media = new Media("live.m3u8");
    media.title = "Live";
    media.liveStream = new LiveStream("2026-12-31", "thanks.jpg");
    media.subtitlesSets = new SubtitlesFile[] {new SubtitlesFile("en", "en.vtt")};
    config.dataProvider = new Media[] {media};

    // The expected string fixes the key order: dataProvider first, then advertisement with
    // vastLoopUrl before breaks, then the plain options. Unset fields are left out. mute=false is
    // still written, so false does not count as unset. dvrWindowEndTime 60.0 keeps its decimal.
    assertEquals("{\"dataProvider\":[{\"title\":\"Live\",\"source\":[{\"url\":\"live.m3u8\"}],"
        + "\"subtitlesSets\":[{\"languageCode\":\"en\",\"url\":\"en.vtt\"}],"
        + "\"liveStream\":{\"endDate\":\"2026-12-31\",\"thankYouImageUrl\":\"thanks.jpg\"}}],"
        + "\"advertisement\":{\"vastLoopUrl\":\"https://ads/loop.xml\","
        + "\"breaks\":[{\"timeOffset\":\"start\",\"ad\":[{\"url\":\"ad.mp4\",\"bitrate\":\"800\"}]}]},"
        + "\"autoplay\":true,\"mute\":false,\"startTime\":5.5,\"qualityLabelType\":\"height\",\"dvrWindowEndTime\":60.0}",
      PlayerConfigJson.of(config));
  }
}
