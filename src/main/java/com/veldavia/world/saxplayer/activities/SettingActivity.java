/*
 * Settings screen that hosts SettingsFragment and hands it listener objects bound to this activity
 * for the auto-play, hide, repeat and fingerprint options. It also keeps a SettingsController
 * created from this activity. The fingerprint result comes back with request code 4: success only
 * shows a toast, while cancellation switches the fingerprint-unlock preference off and relaunches
 * the screen. restartActivity relaunches the same intent without transition animations.
 */
package com.veldavia.world.saxplayer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldavia.world.saxplayer.R;

import app.settings.SettingsFragment;
import app.listeners.SettingActivityHolder;
import app.listeners.SettingBackClickListener;
import app.listeners.AutoPlaySettingListener;
import app.listeners.RepeatSettingListener;
import app.listeners.HideSettingListener;
import app.settings.SettingsController;

@SuppressLint("UseSwitchCompatOrMaterialCode")
public class SettingActivity extends AppCompatActivity {

    public ImageView backButton;
    public SettingsController settingsController;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        settingsController = new SettingsController(SettingActivity.this);

        backButton = findViewById(R.id.ic_back);

        backButton.setOnClickListener(new SettingBackClickListener( SettingActivity.this));

        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.settings_container, settingsFragment);
        fragmentTransaction.commit();

        // commit() only schedules the transaction, so these listeners are assigned before the
        // fragment is actually attached and created.
        settingsFragment.autoPlayListener = new AutoPlaySettingListener( SettingActivity.this);
        settingsFragment.hideListener = new HideSettingListener( SettingActivity.this);
        settingsFragment.repeatListener = new RepeatSettingListener( SettingActivity.this);
        settingsFragment.fingerprintListener = new SettingActivityHolder( SettingActivity.this);


    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 && resultCode == RESULT_OK){
            Toast.makeText(getApplicationContext(),"Your Fingerprint Lock set Successfully",Toast.LENGTH_SHORT).show();
        }else if (requestCode == 4 && resultCode == RESULT_CANCELED){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Toast.makeText(getApplicationContext(),"Your Fingerprint Authentication Failed!",Toast.LENGTH_SHORT).show();
            // Clearing the flag keeps the stored setting in line with the failed check, so
            // Home_Activity will not start the fingerprint prompt on the next launch.
            editor.putBoolean("pref_fingerprint_unlock",false);
            editor.apply();
            // The launch intent is captured and reused so a fresh instance is built from the
            // updated preferences.
            Intent intent=getIntent();
            finish();
            startActivity(intent);
        }


    }
    public void restartActivity() {

        Intent intent=getIntent();
        // Calling overridePendingTransition(0, 0) around each step keeps both the closing and the
        // new instance from animating.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
