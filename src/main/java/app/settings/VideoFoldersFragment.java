/*
 * Lists the videos returned by VideoRepository.getFavoriteVideos. onCreateView reads isGrid from
 * the arguments, fetches the favorite list, and shows it through a VideoListAdapter with its third
 * flag set to true.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.adapters.VideoListAdapter;
import app.player.model.VideoEntry;
import app.video.data.VideoRepository;

import java.util.ArrayList;

public class VideoFoldersFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public boolean isGrid = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (getArguments() != null) {
            isGrid = getArguments().getBoolean("isGrid", false);
        }
        rootView = inflater.inflate(R.layout.fragment_folders, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.recycleview);
        VideoRepository repo = new VideoRepository();
        // The list is fetched each time the view is created; this fragment has no other path that
        // reloads it.
        ArrayList<VideoEntry> videos = repo.getFavoriteVideos(getContext());
        adapter = new VideoListAdapter((MainActivity) getActivity(), isGrid, true, videos);
        // Grid mode uses two columns and list mode one, both through the same GridLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),isGrid ? 2:1));
        recyclerView.setAdapter(adapter);
        ((RecyclerView.LayoutManager) recyclerView.getLayoutManager()).setItemPrefetchEnabled(false);

        return rootView;
    }


}
