package alvivex.com.bradmaxsdk;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import alvivex.com.bradmaxsdk.model.Media;
import alvivex.com.bradmaxsdk.model.SubtitlesFile;

public class AlvivexPlayerFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alvivex_player_full_screen);

        // Use this check to determine whether WebView debugging is enabled
        // (e.g. by app's being debuggable). Debugging can be remotely enable via
        // chrome://inspect tool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        AlvivexPlayer bp = findViewById(R.id.alvivex_player_full_screen_webview);

        // Add media with poster and explicitly set duration
        Media m1 = new Media("https://alvivex.com/static/video/tos/big_buck_bunny.m3u8",
                "https://alvivex.com/static/images/startsplash.jpg");
        m1.duration = 596.0;
        bp.addMediaToPlayback(m1);

        // Add media with explicitly set duration and subtitles
        Media m2 = new Media("https://alvivex.com/static/video/tos/tesla/tesla.m3u8");
        m2.duration = 266.0;
        m2.subtitlesSets = new SubtitlesFile[1];
        m2.subtitlesSets[0] = new SubtitlesFile("cz",
                "https://alvivex.com/static/video/tos/tesla/tesla_cz.srt");
        bp.addMediaToPlayback(m2);

        bp.getPlayerConfig().subtitles = "cz";

        bp.load();
    }

}
