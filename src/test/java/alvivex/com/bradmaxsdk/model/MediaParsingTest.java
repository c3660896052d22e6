/*
 * Checks JSON parsing of the model classes. It covers Media with nested source, splash image,
 * subtitle and live stream objects, and AdMedia with its counters, durations and nested media. It
 * also checks that a null object or a JSON null value gives null.
 */
package alvivex.com.bradmaxsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest
{
  @Test
  public void mediaReadsNestedObjectsAndEmptyArrayLeavesFieldNull() throws Exception
  {
    // The duration is given as the string "12.5" and still reads as 12.5. bitrate 1500.9 becomes
    // Integer 1500, truncated. JSON null fields become null, and the empty subtitlesSets array
    // becomes null rather than an empty array.
    Media media = Media.parseWithJSONObject(new JSONObject("{\"id\":\"m1\",\"duration\":\"12.5\","
      + "\"source\":[{\"url\":\"a.m3u8\",\"contentType\":\"application/x-mpegURL\",\"bitrate\":1500.9}],"
      + "\"splashImages\":[{\"url\":null,\"width\":640,\"height\":null}],\"subtitlesSets\":[],"
      + "\"liveStream\":{\"endDate\":\"2026-12-31\",\"thankYouImageUrl\":null}}"));

    assertEquals("m1", media.id);
    assertEquals(12.5, media.duration, 0);
    assertEquals("a.m3u8", media.source[0].url);
    assertEquals("application/x-mpegURL", media.source[0].contentType);
    assertEquals(Integer.valueOf(1500), media.source[0].bitrate);
    assertEquals(Integer.valueOf(640), media.splashImages[0].width);
    assertNull(media.splashImages[0].url);
    assertNull(media.subtitlesSets);
    assertEquals("2026-12-31", media.liveStream.endDate);
    assertNull(media.liveStream.thankYouImageUrl);
  }

  @Test
  public void adMediaReadsItsMediaAndNumbers() throws Exception
  {
    AdMedia ad = AdMedia.parseWithJSONObject(new JSONObject("{\"adId\":\"ad1\",\"currentOrderNumber\":2,"
      + "\"totalNumber\":3,\"durationPlayed\":4.5,\"durationTotal\":30,\"media\":{\"source\":[{\"url\":\"ad.mp4\"}]}}"));

    assertEquals("ad1", ad.adId);
    assertEquals(Integer.valueOf(2), ad.currentOrderNumber);
    assertEquals(Integer.valueOf(3), ad.totalNumber);
    assertEquals(4.5, ad.durationPlayed, 0);
    assertEquals(30, ad.durationTotal, 0);
    assertEquals("ad.mp4", ad.media.source[0].url);
  }

  @Test
  public void nullReaderOrValueGivesNull() throws Exception
  {
    // A null JSONObject returns null instead of throwing. A JSON null url inside a present object
    // also gives a null field.
    assertNull(Media.parseWithJSONObject(null));
    assertNull(AdMedia.parseWithJSONObject(null));
    assertNull(SubtitlesFile.parseWithJSONObject(null));
    assertNull(SubtitlesFile.parseWithJSONObject(new JSONObject("{\"url\":null}")).url);
  }
}
