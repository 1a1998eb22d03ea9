/*
 * Shows the splash layout and notes whether the launching intent carries a data URI. Each time the
 * screen resumes, a check runs after a delay: on API 23 and up it keeps the storage permissions
 * that are still missing and requests them with code 1001, and it opens the next screen once
 * nothing is missing. onRequestPermissionsResult either continues to the next screen or sends the
 * user to the app's settings page. openNextScreen rebuilds the application's AppContainer. For an
 * external URI it resolves a file path and launches VideoPlayerActivity with the matching
 * VideoEntry; otherwise it opens Home_Activity, and then it finishes the splash.
 */
package com.veldavia.world.saxplayer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldavia.world.saxplayer.MyApplication;
import com.veldavia.world.saxplayer.R;

import app.video.data.AppContainer;
import app.video.data.VideoRepository;
import app.player.model.VideoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate when the launching intent has a data string, and read by openNextScreen to
     * choose between the player and the home screen.
     */
    public boolean fromExternalIntent = false;
    public Intent launchIntent;
    /**
     * Holds only the delayed permission check posted in onResume, which lets onPause clear it with
     * a null token.
     */
    public Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.launchIntent = getIntent();
        // A plain launcher start has no data, so the flag stays false; a "open with" request for a
        // video sets it.
        if (this.launchIntent.getDataString() != null) {
            this.fromExternalIntent = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The permission check waits for the splash to be seen again; onResume posts it anew.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        // The loop keeps three states: "1" granted, "2" denied but a rationale may still be shown,
        // "0" denied with no rationale. For example, results [DENIED, GRANTED] end as "1", and
        // [GRANTED, DENIED with no rationale] end as "0".
        if (requestCode == 1001 && grantResults.length > 0) {
            String permissionState = "2";
            int i = 0;
            while (i < permissions.length) {
                // The state holds only the last permission's
                // outcome, so the endsWith checks below act on the last entry alone.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    i++;
                    permissionState = "1";
                    continue;
                }
                String permission = permissions[i];
                i++;
                // Below API 23 there is no rationale query, so a denial counts as final and ends
                // as "0".
                boolean showRationale = Build.VERSION.SDK_INT >= 23 ? shouldShowRequestPermissionRationale(permission) : false;
                // Any denied entry finishes the splash, whatever the rationale answer is.
                finish();
                if (showRationale) {
                    permissionState = "2";
                    continue;
                }
                permissionState = "0";
            }
            // State "2" matches neither branch, so nothing more happens and the user is not sent
            // to settings.
            if (permissionState.endsWith("1")) {
                granted = true;
            } else if (permissionState.endsWith("0")) {
                // Permission denied for good: open the app's settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                startActivityForResult(intent, 1001);
            }
        }
        // Reached only when requestCode is 1001, results are present and the last entry was
        // granted.
        if (granted) {
            openNextScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs 3000 ms after each resume, so the splash stays visible for at least three
        // seconds.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean allGranted = false;
                // Below API 23 storage permissions are granted at install, so the code goes
                // straight to openNextScreen.
                if (Build.VERSION.SDK_INT >= 23) {
                    List<String> missingPermissions = new ArrayList<>();
                    missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    // Keep only the permissions that are not granted yet
                    int i = 0;
                    while (i < missingPermissions.size()) {
                        // Removing a granted entry and stepping i
                        // back keeps the index on the element that moved into its place.
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, missingPermissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
                            missingPermissions.remove(i);
                            i--;
                        }
                        i++;
                    }
                    // Only the missing permissions are requested; the answer comes back in
                    // onRequestPermissionsResult with code 1001.
                    if (missingPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(SplashActivity.this, missingPermissions.toArray(new String[0]), 1001);
                    } else {
                        allGranted = true;
                    }
                    // Returning here leaves the next step to the permission callback, so
                    // openNextScreen is not called twice.
                    if (!allGranted) {
                        return;
                    }
                }
                SplashActivity.this.openNextScreen();
            }
        }, 3000);
    }

    public void openNextScreen() {
        VideoEntry foundVideoEntry = null;
        MyApplication application = (MyApplication) getApplication();
        // A new container replaces the previous one each time this method runs.
        application.appContainer = new AppContainer(application);
        if (this.fromExternalIntent) {
            // "%20" is turned back into a space before parsing, so ".../my%20clip.mp4" becomes
            // ".../my clip.mp4".
            String videoUrl = this.launchIntent.getData().toString().replace("%20", " ");
            Uri uri = Uri.parse(videoUrl);
            String path = null;
            if (videoUrl.startsWith("file://")) {
                String uriString = uri.toString();
                if (uriString.startsWith("file://")) {
                    uriString = uriString.replace("file://", "");
                } else if (uriString.startsWith("//")) {
                    uriString = uriString.replace("//", "/");
                }
                path = new File(uriString).getAbsolutePath().replace("%20", " ");
            } else {
                // For other URIs, the first column of the first row is read, and the text after
                // its last ':' is used as a MediaStore _id. For example, "video:42" gives "42".
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                String filePath;
                String videoIdString;
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    filePath = cursor.getString(0);
                    videoIdString = filePath.substring(filePath.lastIndexOf(":") + 1);
                    cursor.close();
                    // The external video table is queried for that _id, and its "_data" column
                    // gives the absolute path.
                    Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[]{videoIdString}, null);
                    videoCursor.moveToFirst();
                    if (videoCursor.getCount() > 0) {
                        path = new File(videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"))).getAbsolutePath().replace("%20", " ");
                    }
                    videoCursor.close();
                }
                // Closes the first cursor when the branch above did not, for example when
                // moveToFirst failed.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (path != null) {
                // The comparison is an exact string match against each entry's path. When entries
                // repeat the path, the last match wins.
                ArrayList<VideoEntry> videos = new VideoRepository().loadVideos(getApplicationContext()).videos;
                if (videos != null) {
                    Iterator<VideoEntry> it = videos.iterator();
                    while (it.hasNext()) {
                        VideoEntry video = it.next();
                        if (video.path.equals(path)) {
                            foundVideoEntry = video;
                        }
                    }
                }
            }
            // When no entry matches, no player is started and the splash simply finishes.
            if (foundVideoEntry != null) {
                Intent videoPlayerIntent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                videoPlayerIntent.putExtra("videoclass", foundVideoEntry);
                startActivity(videoPlayerIntent);
            }
        } else {
            startActivity(new Intent(this, Home_Activity.class));
        }
        // Finishing keeps the splash out of the back stack on both branches.
        finish();
    }
}
