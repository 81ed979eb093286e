/*
 * Binds a list of Video_Item to item_video rows. Each bind sets the title, fetches the thumbnail
 * through the app-wide Volley queue in VDApp, and makes a tap open the video's url in the browser
 * fragment. The thumbnail view's tag records which video the row shows now, so a late image for a
 * recycled row is dropped. VDApp.instance.requestQueue must already exist when the first row
 * binds.
 */
package video.downloader.app.core.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.VDApp;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.model.Video_Item;

import java.util.ArrayList;

/**
 * A row of videos: each shows its title and thumbnail; a tap opens the video in the browser.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {
    private final MainActivity activity;
    private final ArrayList<Video_Item> videos;

    public VideoListAdapter(MainActivity activity, ArrayList<Video_Item> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Video_Item video = videos.get(position);
        holder.title.setText(video.getTitle());
        final ImageView thumbnail = holder.thumbnail;
        // Clears the image a recycled view still shows, so the row stays blank until its own
        // bitmap arrives.
        thumbnail.setImageDrawable(null);
        // Compared by identity in the listener: a row bound to video A and then rebound to B
        // before A's image returns has tag B, so A's bitmap is ignored.
        thumbnail.setTag(video);
        // Width and height of 0 keep the decoded size, and RGB_565 takes two bytes per pixel
        // instead of four. The error listener is null, so a failed fetch leaves the row blank.
        VDApp.instance.requestQueue.add(new ImageRequest(video.getThumbnail_180_url(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // The holder may have been bound to another video meanwhile.
                        if (thumbnail.getTag() == video) {
                            thumbnail.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads in the current browser window, or in a new one if none is open.
                activity.getBrowserFragment().openUrl(video.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            title = itemView.findViewById(R.id.video_title);
        }
    }
}
