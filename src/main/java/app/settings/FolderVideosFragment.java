/*
 * Shows a list of videos, passed in through the fragment's arguments, in a RecyclerView.
 * onCreateView reads the "arraydata" list and the "isGrid" flag, then builds a VideoListAdapter
 * with its third flag set to false. The items are laid out in two columns in grid mode and in one
 * column otherwise.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.adapters.VideoListAdapter;
import app.player.model.VideoEntry;

import java.util.ArrayList;

public class FolderVideosFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public ArrayList<VideoEntry> items = new ArrayList<>();
    public boolean isGrid = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // When there are no arguments, items keeps its empty list and isGrid stays false.
        if (getArguments() != null) {
            // If the bundle has no "arraydata" key, this returns null, and the null is then passed
            // to the adapter.
            items = getArguments().getParcelableArrayList("arraydata");
            isGrid = getArguments().getBoolean("isGrid", false);
        }
        rootView = inflater.inflate(R.layout.fragment_folders, viewGroup, false);
        // Change animations are turned off on this view, so item change updates redraw rows
        // without a cross-fade.
        recyclerView = rootView.findViewById(R.id.recycleview);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new VideoListAdapter((MainActivity) getActivity(), isGrid, false, items);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),isGrid ? 2:1));
        recyclerView.setAdapter(adapter);
        ((RecyclerView.LayoutManager) recyclerView.getLayoutManager()).setItemPrefetchEnabled(false);

        return rootView;
    }


}
