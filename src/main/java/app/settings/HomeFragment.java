/*
 * Shows the device's videos grouped by folder. onCreate reads the isGrid flag from the arguments.
 * onCreateView asks VideoRepository to load the videos, and when a folder map comes back it feeds
 * that map to a FolderAdapter shown in a grid. When no map comes back, the inflated view is
 * returned with no adapter.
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

import app.adapters.FolderAdapter;
import app.video.data.VideoRepository;

public class HomeFragment extends Fragment {

	public View rootView;
	public RecyclerView recyclerView;
	public FolderAdapter adapter;
	public boolean isGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			isGrid = getArguments().getBoolean("isGrid", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_folders, viewGroup, false);
		recyclerView = rootView.findViewById(R.id.recycleview);
		VideoRepository videoRepository = new VideoRepository();
		VideoRepository.VideoGroups videos = videoRepository.loadVideos(getContext());
		if (videos.videosByFolder != null) {
			adapter = new FolderAdapter((MainActivity) getActivity(), videos.videosByFolder, isGrid);
			// Stable ids let RecyclerView keep each view matched to its item across data-set
			// changes.
			adapter.setHasStableIds(true);
			// Both branches give three columns, so the grid flag does not change the column count
			// here.
			recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), isGrid ? 3 : 3));
			recyclerView.setAdapter(adapter);
			((RecyclerView.LayoutManager) recyclerView.getLayoutManager()).setItemPrefetchEnabled(false);
		}
		return rootView;
	}


}
