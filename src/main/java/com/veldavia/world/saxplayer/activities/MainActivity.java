/*
 * Hosts the main screen: a title bar with back and settings buttons, three bottom tabs, and a
 * content area where fragments are swapped. Tab and button clicks are handled by listener objects
 * that receive this activity, and showFragment replaces whatever occupies the content container.
 * onCreate shows HomeFragment with isGrid false and highlights the home tab. Back on HomeFragment
 * opens a rate-or-exit dialog; from any other fragment it clicks the home tab instead of leaving.
 */
package com.veldavia.world.saxplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldavia.world.saxplayer.R;

import app.settings.HomeFragment;
import app.listeners.BackClickListener;
import app.listeners.ExitClickListener;
import app.listeners.FavTabClickListener;
import app.listeners.HomeTabClickListener;
import app.listeners.RateDialogClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.VideoTabClickListener;

public class MainActivity extends AppCompatActivity {

    public ImageView backButton, settingsButton;
    public static final int defaultValue = 0;
    public TextView titleText;
    public RelativeLayout homeTab, videoTab, favTab;


    @Override
    public void onBackPressed() {

        // The fragment currently in the content container decides what back does; only
        // HomeFragment gets the exit prompt.
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment) {
            {
                final Dialog dialog = new Dialog(MainActivity.this, R.style.ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Being cancelable lets back dismiss the dialog without exiting.
                dialog.setCancelable(true);

                // set the custom dialog layout and its buttons
                dialog.setContentView(R.layout.custome_rate_dialoge);

                RelativeLayout exitButton = (RelativeLayout) dialog.findViewById(R.id.lout_exit);
                RelativeLayout rateButton = (RelativeLayout) dialog.findViewById(R.id.lout_rate);
                rateButton.setOnClickListener(new RateDialogClickListener(MainActivity.this));
                exitButton.setOnClickListener(new ExitClickListener(MainActivity.this));


                dialog.show();
            }
        } else {
            // Reuses the home tab's own click listener, so returning home follows the same path as
            // tapping the tab.
            findViewById(R.id.sel_home).performClick();
        }
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // No listener has been attached in this method yet, so the home fragment and tab highlight
        // are also set up explicitly below.
        findViewById(R.id.sel_home).performClick();


        backButton = findViewById(R.id.ic_back);

        backButton.setOnClickListener(new BackClickListener( MainActivity.this));

        settingsButton = findViewById(R.id.ic_settings);

        settingsButton.setOnClickListener(new SettingsClickListener( MainActivity.this));

        titleText = findViewById(R.id.tv_Title);
        homeTab = findViewById(R.id.sel_home);
        videoTab = findViewById(R.id.sel_video);
        favTab = findViewById(R.id.sel_fav);



        titleText.setText("Home");
        HomeFragment fragment = new HomeFragment();

        // Arguments are set before the transaction so the fragment has them when it is created.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGrid", false);
        fragment.setArguments(bundle);

        showFragment(fragment);

        // Only the home container gets the selected background; the other two are cleared so
        // exactly one tab looks active.
        findViewById(R.id.rel_sel_home).setBackground(getResources().getDrawable(R.drawable.seleted_bg));
        findViewById(R.id.rel_sel_video).setBackground(null);
        findViewById(R.id.rel_sel_fav).setBackground(null);

        homeTab.setOnClickListener(new HomeTabClickListener( MainActivity.this));

        videoTab.setOnClickListener(new VideoTabClickListener( MainActivity.this));

        favTab.setOnClickListener(new FavTabClickListener( MainActivity.this));



    }



    /**
     * replace() removes any fragment already in R.id.content before adding the new one. No
     * back-stack entry is added, so system back never pops fragments and always reaches
     * onBackPressed. commit() is asynchronous, so findFragmentById may still return the old
     * fragment until the transaction runs.
     */
    public void showFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();


    }




}
