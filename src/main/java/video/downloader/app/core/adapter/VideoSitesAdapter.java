/*
 * Lists the video sites from two string-array resources and opens the tapped site's url through
 * the browser fragment. Names and urls are paired by position, so both arrays must keep the same
 * order. The row count comes from names, so urls needs at least as many entries.
 */
package video.downloader.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;

/**
 * The row of video sites from resources; a tap opens the site's address in the browser.
 */
public class VideoSitesAdapter extends RecyclerView.Adapter<VideoSitesAdapter.Holder> {
    private final MainActivity activity;
    private final String[] names;
    private final String[] urls;

    public VideoSitesAdapter(MainActivity activity) {
        this.activity = activity;
        // Read once here, so the adapter keeps these arrays for its whole life.
        names = activity.getResources().getStringArray(R.array.video_site_names);
        urls = activity.getResources().getStringArray(R.array.video_site_urls);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_video_site, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final, so each click listener keeps the url of the position it was bound for; a rebind
        // sets a fresh listener.
        final String url = urls[position];
        holder.name.setText(names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getBrowserFragment().openUrl(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.site_name);
        }
    }
}
