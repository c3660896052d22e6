package alvivex.com.bradmaxsdk.model;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Test helper: writes a player config with PlayerConfig.writeJson, as AlvivexPlayer.load() does
 */
public class PlayerConfigJson
{
  public static String of(PlayerConfig config) throws IOException
  {
    StringWriter out = new StringWriter();
    JsonWriter writer = new JsonWriter(out);
    config.writeJson(writer);
    writer.flush();
    return out.toString();
  }
}
