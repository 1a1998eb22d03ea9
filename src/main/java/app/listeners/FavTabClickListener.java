/*
 * Switches the main screen to the favorites tab. It sets the title, shows a fresh
 * VideoFoldersFragment with isGrid false, then moves the selected background from the other tabs
 * to the favorites tab.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.settings.VideoFoldersFragment;

public final class FavTabClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public FavTabClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.titleText.setText("Favorites");
        Fragment fragment = new VideoFoldersFragment();
        Bundle bundle = new Bundle();
        // Uses the same isGrid key and value as the home and video tab listeners, so all three
        // tabs open their fragment the same way.
        bundle.putBoolean("isGrid", false);
        fragment.setArguments(bundle);
        activity.showFragment(fragment);
        // The other two tab backgrounds are cleared so that only one tab looks selected; all three
        // ids must exist in the activity's layout, or findViewById returns null here.
        View homeTab = activity
                .findViewById(R.id.rel_sel_home);
        homeTab.setBackground(null);
        View videoTab = activity
                .findViewById(R.id.rel_sel_video);
        videoTab.setBackground(null);
        View favTab = activity
                .findViewById(R.id.rel_sel_fav);
        favTab.setBackground(activity.getResources().getDrawable(
                R.drawable.seleted_bg));


    }
}
