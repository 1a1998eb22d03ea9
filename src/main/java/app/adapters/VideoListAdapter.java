package app.adapters;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.VideoViewHolder;
import app.player.model.VideoEntry;

import com.veldavia.world.saxplayer.MyApplication;
import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The activity, video list and slider flag are static, so the newest adapter's values replace
 * those of any earlier one.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // This will be the reference to the main activity
    public static MainActivity activity;

    // This is the list of videos that will be shown
    public static ArrayList<VideoEntry> videos;

    // Flag given at construction; not read here
    public boolean showDetails;

    /**
     * Set from the constructor but never read in this class.
     */
    public static boolean isSlider;

    // This is a constructor to initialize the adapter with the given activity and video list
    public VideoListAdapter(MainActivity mainActivity, boolean isSlide, boolean details, ArrayList<VideoEntry> list) {
        activity = mainActivity;
        showDetails = details;
        isSlider = isSlide;
        videos = list;
    }

    // This method creates a new view when needed (like when scrolling)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view using the layout resource for each video item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_allvideos_customlistslider, parent, false);
        // Every position has its own view type, so a new holder is inflated for every row and none
        // are recycled.
        return new VideoViewHolder(activity, this, view); // Create a new holder and return it
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position; // Just return the position
    }

    // This method binds the data to the views, it's called as the list is scrolled
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Cast the holder to the video item holder
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        // If the video list is not null and valid data is found for this position
        if (videos != null && videos.get(position) != null && videos.get(position).path != null) {
            // Print some logs for debugging purposes
            System.out.println("asdf" + position + " " + videos.get(position));

            // Get the details for the current video
            String name = videos.get(position).title; // Video title
            // The duration field is shown as the second line of text under the title.
            String time = videos.get(position).duration;// Video duration
            Uri videoUri = (Uri.parse(videos.get(position).path));  // Video URI ( file path)
            // Adds the file scheme only when the parsed path lacks it, so Glide always receives a
            // file URI string.
            String art = (videoUri.getPath().contains("file://") ? videoUri.getPath(): "file://" + videoUri.getPath());// File URI used to load the thumbnail

            // Any failure while binding is printed and skipped, leaving the row with whatever it
            // showed before.
            try {
                // Check if the video is a favorite
                if (((MyApplication) activity.getApplicationContext()).appContainer.isFavorite(videos.get(position).path)) {
                    // Favourite state is looked up by the raw path string, so the same file stored
                    // under a different string counts as a different entry.
                    holder.favoritesImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.sel_star)); // Show selected star
                } else {
                    holder.favoritesImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.star)); // Show unselected star
                }

                // Update the text views with the video name and duration
                holder.titleTextView.setText(name);  // Show video name
                holder.sizeTextView.setText(time);  // Show video duration

                // Using Glide to load video thumbnails into the image view
                if (activity == null) {
                    // Fails before Glide is touched when no activity has been set, and is caught
                    // by the surrounding handler.
                    throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                }

                // The thumbnail is loaded asynchronously into the holder's image view from the
                // file URI built above.
                Glide.with(activity).load(art).into(holder.thumbnailImageView);  // Load the thumbnail and display it

            } catch (Exception e) {
                // If anything goes wrong, print the error message
                System.out.println("" + e);
            }
        }
    }

    // This method returns the total number of videos to display
    @Override
    public int getItemCount() {
        // Throws if no list was supplied, because size() is called on a null list.
        return videos.size(); // Return the size of the video list
    }

    // This method returns the unique ID for each item (the position)
    @Override
    public long getItemId(int i) {
        // Ids are positions, so they follow place in the list and not the video itself.
        return i; // Just return the position as the unique ID
    }

    // This method is called when the RecyclerView is attached to the adapter
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Nothing happens here
    }
}
