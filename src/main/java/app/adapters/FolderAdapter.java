package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderViewHolder;
import app.player.model.VideoEntry;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Folder names, the map and the layout flag are static, so creating a new adapter changes them for
 * every existing instance as well.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Reference to the MainActivity instance
    public MainActivity activity;

    // List to hold folder names
    public static List<String> folderNames;

    // Map to hold folder names and their associated video lists
    public static HashMap<String, ArrayList<VideoEntry>> folderMap;

    // Layout flag: false inflates the grid item layout, true the list item layout
    public static boolean isGridView;

    // Constructor for FolderAdapter
    public FolderAdapter(MainActivity mainActivity, HashMap<String, ArrayList<VideoEntry>> map, boolean isGrid) {
        activity = mainActivity;  // Reference to the activity
        isGridView = isGrid;  // Set grid view flag
        folderMap = map;  // Assign the folder map
        // Row order follows the HashMap key order, which is not sorted and may change when the map
        // changes.
        folderNames = new ArrayList<>(folderMap.keySet());  // Initialize the folder names list

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only if neither branch returns, which cannot happen because the two checks
        // cover both flag values.
        RecyclerView.ViewHolder holder = null;

        // Inflate layout based on grid view or list view flag
        if (!isGridView) {
            // A false flag inflates the grid item layout and a true flag the list item layout, the
            // reverse of what the flag name suggests.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_folders_customgriditems, parent, false);
            return new FolderViewHolder(activity, this, view, isGridView);  // Create holder with the layout
        }

        if (isGridView) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_folders_customlistitems, parent, false);
            return new FolderViewHolder(activity, this, view, isGridView);  // Create holder with the layout
        }

        return holder;  // Return null if no valid view type is found
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are never reused between rows and a
        // new one is inflated for every position.
        return position;  // Return the position as the view type
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;

        // Check if position is valid and within the bounds of folderNames list
        if (folderNames.size() > position && position > -1) {
            ArrayList<VideoEntry> list = folderMap.get(folderNames.get(position));  // Get video list for folder
            int folderLength;

            // Throws if a name is missing from the map, since get returns null; this happens
            // outside the try block below.
            folderLength = list.size();  // Get the number of videos in the folder

            try {
                // Set folder name and video count text
                folderHolder.titleTextView.setText(folderNames.get(position));
                folderHolder.titleTextView.setSelected(true);  // Set the selected state

                // Update video count text
                folderHolder.sizeTextView.setText((folderLength + " Video" + (folderLength > 1 ? "s" : "")));
            } catch (Exception e) {
                // Errors while setting the texts are ignored
            }
        } else {
            // If position is invalid, hide the view
            folderHolder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts map entries, not the name list; they match only while the map is unchanged since
        // construction.
        return folderMap.size();  // Return the number of folders in the map
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they identify rows by place and not by folder.
        return i;  // Return the position as the item ID
    }
}
