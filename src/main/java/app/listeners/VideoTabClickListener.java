/*
 * Switches the main screen to the all-videos tab. It loads every video through a new
 * VideoRepository and passes that list to a FolderVideosFragment under the arraydata key, with
 * isGrid false. It then highlights the video tab and clears the other two.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.player.model.VideoEntry;
import app.settings.FolderVideosFragment;
import app.video.data.VideoRepository;

import java.util.ArrayList;

public final class VideoTabClickListener implements View.OnClickListener  {
    public final MainActivity activity;
    public VideoTabClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.titleText.setText("All Videos");
        // Both MediaStore tables are queried synchronously inside the click handler, so every tap
        // rescans them. Only the flat videos list is used; the per-folder map is discarded.
        ArrayList<VideoEntry> videos = new VideoRepository()
                .loadVideos(activity.getApplicationContext()).videos;
        Fragment fragment = new FolderVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arraydata", videos);
        bundle.putBoolean("isGrid", false);
        fragment.setArguments(bundle);
        activity.showFragment(fragment);
        View homeTab = activity
                .findViewById(R.id.rel_sel_home);
        homeTab.setBackground(null);
        View videoTab = activity
                .findViewById(R.id.rel_sel_video);
        videoTab.setBackground(activity.getResources().getDrawable(
                R.drawable.seleted_bg));
        View favTab = activity
                .findViewById(R.id.rel_sel_fav);
        favTab.setBackground(null);
    }

}
