/*
 * Builds a fixed list, chosen by the "action" preference read when the view is made: either
 * DownloadManager's pending, running and paused entries with percentages, or the sorted file names
 * in the app's external Downloads folder. While its view exists it installs its own ExitCallback
 * in VDApp after saving the one before. That callback's onExit only puts the previous one back,
 * and onDestroyView does the same unless another callback was registered meanwhile. The list is
 * not refreshed while shown.
 */
package video.downloader.app.core.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.VDApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The downloads screen. With "action" "progress" in the default preferences it lists the app's
 * downloads that DownloadManager still runs; with "download", the finished videos in the app's
 * download folder. While shown, it takes Back and gives it back to the screen before it.
 */
public class DownloadsFragment extends Fragment {
    private MainActivity.ExitCallback previousCallback;
    private final MainActivity.ExitCallback exitCallback = new MainActivity.ExitCallback() {
        @Override
        public void onExit() {
            VDApp.instance.exitCallback = previousCallback;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        // Any other value, a missing one included, shows the finished files.
        boolean progress = "progress".equals(
                PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("action", ""));
        ListView list = view.findViewById(R.id.downloads_list);
        TextView empty = view.findViewById(R.id.downloads_empty);
        empty.setText(progress ? R.string.no_progress : R.string.no_downloads);
        // Shows the matching "no progress" or "no downloads" text when the chosen list is empty.
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                progress ? runningDownloads() : downloadedFiles()));
        // Saved before replacing, so Back and onDestroyView can hand control back, for example to
        // BrowserManager's callback while a window is open.
        previousCallback = VDApp.instance.exitCallback;
        VDApp.instance.exitCallback = exitCallback;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores only while this fragment's callback is still the registered one.
        if (VDApp.instance.exitCallback == exitCallback) {
            VDApp.instance.exitCallback = previousCallback;
        }
    }

    private ArrayList<String> runningDownloads() {
        ArrayList<String> items = new ArrayList<>();
        DownloadManager manager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The status values are bit flags, so OR-ing them matches all three states in one query.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED))) {
            while (cursor.moveToNext()) {
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Integer percent, for example 3,000,000 of 12,000,000 bytes gives 25%. Total size
                // is -1 until known, which shows an ellipsis and avoids a division by zero or a
                // negative result.
                items.add(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE))
                        + "  " + (total > 0 ? done * 100 / total + "%" : "…"));
            }
        }
        return items;
    }

    private ArrayList<String> downloadedFiles() {
        ArrayList<String> items = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which leaves the list empty;
        // subfolders are skipped.
        File[] files = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    items.add(file.getName());
                }
            }
        }
        // String's natural order, so upper-case names sort before lower-case ones.
        Collections.sort(items);
        return items;
    }
}
