package video.downloader.app.core.browser;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells ad requests from others by the hosts of the filter list that the app saved last.
 */
public class AdBlocker {
    static final String FILTER_FILE = "ad_filters.txt";
    private volatile Set<String> hosts = Collections.emptySet();

    public AdBlocker(Context context) {
        File file = filterFile(context);
        if (file.exists()) {
            try {
                load(file);
            } catch (IOException e) {
                Log.w("AdBlocker", "cannot read " + file, e);
            }
        }
    }

    static File filterFile(Context context) {
        return new File(context.getFilesDir(), FILTER_FILE);
    }

    /** Takes the hosts of a hosts-format list: "address host..." lines, with '#' comments. */
    void load(File file) throws IOException {
        Set<String> loaded = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                String[] fields = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
                for (int i = 1; i < fields.length; i++) {
                    loaded.add(fields[i].toLowerCase());
                }
            }
        }
        hosts = loaded;
    }

    /** True when the url's host, or a domain above it, is an ad host. */
    public boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        while (host != null) {
            if (hosts.contains(host.toLowerCase())) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }
}
