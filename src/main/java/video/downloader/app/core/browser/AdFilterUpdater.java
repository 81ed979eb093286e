package video.downloader.app.core.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the hosts-format ad filter list, saves it for the next start, hands its hosts to the
 * AdBlocker and then stores today as the day of the last update. A failed download stores
 * nothing, so the next start tries again.
 */
public class AdFilterUpdater extends Thread {
    /** The settings key of the filter list's address. */
    public static final String URL_KEY = "adFiltersUrl";
    public static final String DEFAULT_URL = "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts";

    private final AdBlocker adBlocker;
    private final Context context;
    private final SharedPreferences settings;
    private final String today;

    public AdFilterUpdater(AdBlocker adBlocker, Context context, SharedPreferences settings, String today) {
        this.adBlocker = adBlocker;
        this.context = context;
        this.settings = settings;
        this.today = today;
    }

    @Override
    public void run() {
        File file = AdBlocker.filterFile(context);
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(settings.getString(URL_KEY, DEFAULT_URL)).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("answer " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            adBlocker.load(file);
            settings.edit().putString(context.getString(R.string.adFiltersLastUpdated), today).apply();
        } catch (IOException e) {
            Log.w("AdFilterUpdater", "ad filters not updated", e);
            part.delete();
        }
    }
}
