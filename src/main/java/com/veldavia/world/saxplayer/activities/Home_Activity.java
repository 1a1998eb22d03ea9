/*
 * Landing screen whose start, rate and policy cards each get their own click listener. On creation
 * it runs InitTask on the shared thread pool and applies default settings. When the
 * fingerprint-unlock preference is on, it starts FingerprintActivity with request code 3.
 * onActivityResult handles that result: success bumps an open counter kept in the separate
 * "my_pref_db" file, and cancellation closes this screen.
 */
package com.veldavia.world.saxplayer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.veldavia.world.saxplayer.R;

import app.listeners.PolicyClickListener;
import app.listeners.RateClickListener;
import app.listeners.StartClickListener;
import app.video.player.main.utils.InitTask;

public class Home_Activity extends AppCompatActivity {


    public CardView startCard, rateCard, policyCard;
    public CoordinatorLayout coordinatorLayout;


    @Override
    public void onBackPressed() {

        super.onBackPressed();



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && resultCode == RESULT_OK) {

            SharedPreferences sharedPreferences = getSharedPreferences("my_pref_db", MODE_PRIVATE);

            if (!sharedPreferences.getBoolean("pref_is_rated", false)) {
                // The count only grows while the rated flag is false, and wraps past 1000: a
                // stored 999 is written as 1000, while a stored 1000 gives 1001 and is written as
                // 0.
                int count = sharedPreferences.getInt("pref_app_open_count", 0) + 1;

                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (count > 1000) {
                    editor.putInt("pref_app_open_count", 0);
                } else {
                    editor.putInt("pref_app_open_count", count);
                }

                editor.apply();
            }
        }
        else if (requestCode == 3 && resultCode == RESULT_CANCELED){
            // A cancelled or failed unlock finishes the home screen instead of leaving the user on
            // it.
            Home_Activity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        new InitTask(Home_Activity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        coordinatorLayout = findViewById(R.id.coordinator);
        startCard = findViewById(R.id.cv_start);
        rateCard = findViewById(R.id.cv_rate);
        policyCard = findViewById(R.id.cv_policy);

        startCard.setOnClickListener(new StartClickListener( Home_Activity.this));
        rateCard.setOnClickListener(new RateClickListener( Home_Activity.this));
        policyCard.setOnClickListener(new PolicyClickListener( Home_Activity.this));

        // With readAgain false, the XML defaults are written only the first time, so values the
        // user already changed are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.settings_preference, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // This reads the same default-preferences key that SettingActivity resets to false when
        // enrolment fails.
        if(sharedPreferences.getBoolean("pref_fingerprint_unlock",false)){
            startActivityForResult(new Intent(this, FingerprintActivity.class), 3);
        }

    }
}
