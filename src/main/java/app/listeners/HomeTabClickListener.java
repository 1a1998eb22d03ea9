/*
 * Switches the main screen to the home tab. It sets the title to Home, shows a new HomeFragment
 * with isGrid false, then highlights the home tab and clears the video and favorites tab
 * backgrounds.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.MainActivity;

import app.settings.HomeFragment;

public final class HomeTabClickListener implements View.OnClickListener{
    public final MainActivity activity;
    public HomeTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.titleText.setText("Home");
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGrid", false);
        fragment.setArguments(bundle);
        // The arguments are attached before showFragment, so they are already in place when the
        // fragment is shown.
        activity.showFragment(fragment);
        View homeTab = activity
                .findViewById(R.id.rel_sel_home);
        homeTab.setBackground(activity.getResources().getDrawable(
                R.drawable.seleted_bg));
        View videoTab = activity
                .findViewById(R.id.rel_sel_video);
        videoTab.setBackground(null);
        View favTab = activity
                .findViewById(R.id.rel_sel_fav);
        favTab.setBackground(null);
    }
}
