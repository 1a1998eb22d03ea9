/*
 * Binds one folder row and, when it is tapped, opens a fragment listing that folder's videos. The
 * constructor looks up the title, size and container views and registers the holder as the row's
 * click listener. onClick turns the adapter position into a folder name through FolderAdapter's
 * static folderNames list, takes that folder's video list from the static folderMap, and passes it
 * to the activity inside a FolderVideosFragment.
 */
package app.folders;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.adapters.FolderAdapter;
import app.player.model.VideoEntry;
import app.settings.FolderVideosFragment;

import java.util.ArrayList;

public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public MainActivity activity;
	public TextView titleTextView;
	public TextView sizeTextView;
	public RelativeLayout container;


	public FolderViewHolder(MainActivity activity, RecyclerView.Adapter observable, View itemView, boolean isGridMode) {
		super(itemView);
		this.activity = activity;
		titleTextView = (TextView) itemView.findViewById(R.id.txtTitle);
		sizeTextView = (TextView) itemView.findViewById(R.id.txtSize);
		container = (RelativeLayout) itemView.findViewById(R.id.toplinearcustom);
		itemView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int pos = getAdapterPosition();
		System.gc();
		// Taps are ignored when the position is negative, which happens when the row is no longer
		// bound, or when it lies past the end of the map.
		if ((pos >= 0) && (pos < FolderAdapter.folderMap.size())) {
			ArrayList<VideoEntry> videos = FolderAdapter.folderMap.get(FolderAdapter.folderNames.get(pos));
			Fragment fragment = new FolderVideosFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("arraydata", videos);
			// isGrid is always false here, so FolderVideosFragment shows this folder's videos in a
			// single column.
			bundle.putBoolean("isGrid", false);
			fragment.setArguments(bundle);
			activity.showFragment(fragment);
		}
	}
}
