/*
 * Gates the step from the home screen into the player in a fixed order: storage permission first,
 * then network state, then the launch. Online status comes only from the Wi-Fi and mobile
 * NetworkInfo entries. On each offline click the snackbar's parent is searched for again, and the
 * snackbar is built and recolored from scratch.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.Home_Activity;
import com.veldavia.world.saxplayer.activities.MainActivity;

/**
 * Start button. On API 23+ with storage write permission it opens MainActivity when online. When
 * offline it shows a snackbar whose "TURN ON" action runs DataRoamingListener. Without the
 * permission it requests it with request code 1. Below API 23 a click does nothing.
 */
public final class StartClickListener implements View.OnClickListener {

    /**
     * Provides the coordinatorLayout field where the parent search starts, and serves as the
     * context for every intent, permission check and color lookup.
     */
    public final Home_Activity activity;

    public StartClickListener(Home_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Activity.checkSelfPermission is available only from API 23, which is the level this
        // guard checks.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                ConnectivityManager cm = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A null NetworkInfo counts as disconnected. For example, Wi-Fi null and mobile
                // connected gives isWifi false, isMobile true and isConnected true. Other
                // transports, such as Ethernet, are not checked.
                boolean isWifi = wifiNetwork != null && wifiNetwork.isConnected();
                boolean isMobile = mobileNetwork != null && mobileNetwork.isConnected();
                boolean isConnected = (isWifi || isMobile);

                if (!isConnected) {
                    String text = "No Internet Connection!";
                    final String action = "TURN ON";
                    int duration = Snackbar.LENGTH_LONG;

                    // Walk up from the layout to a parent that can host the snackbar
                    ViewGroup viewGroup = null;
                    // A CoordinatorLayout ends the climb at once, and so does the FrameLayout
                    // whose id is android.R.id.content. Any other FrameLayout is noted and the
                    // climb moves on to its parent. The climb stops when a parent is not a View.
                    View candidate = activity.coordinatorLayout;
                    while (true) {
                        if (candidate instanceof CoordinatorLayout) {
                            viewGroup = (ViewGroup) candidate;
                            break;
                        }
                        if (candidate instanceof FrameLayout) {
                            if (candidate.getId() == android.R.id.content) {
                                viewGroup = (ViewGroup) candidate;
                                break;
                            }
                            // Each later FrameLayout overwrites this value, so if no stop point is
                            // found, the highest FrameLayout on the path is used.
                            viewGroup = (ViewGroup) candidate;
                        }
                        // Handles a null start: the loop then exits at once with viewGroup still
                        // null.
                        if (candidate != null) {
                            ViewParent parent = candidate.getParent();
                            candidate = parent instanceof View ? (View) parent : null;
                        }
                        if (candidate == null) {
                            break;
                        }
                    }

                    // Happens when the start field is null or no CoordinatorLayout or FrameLayout
                    // lies on the path; the click then ends in this exception and no snackbar
                    // appears.
                    if (viewGroup == null) {
                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                    }
                    Snackbar snackbar = Snackbar.make(viewGroup, text, duration);
                    final DataRoamingListener listener = new DataRoamingListener(activity);
                    snackbar.setAction(action, listener);
                    // The snackbar view's first child is cast to SnackbarContentLayout to reach
                    // its action and message TextViews. The action text gets colorPrimaryDark, the
                    // message black, and the background white.
                    int actionColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
                    ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
                    int messageColor = ContextCompat.getColor(activity, R.color.black);
                    ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(messageColor);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

                    // Hand the snackbar over to the snackbar manager to show it
                    snackbar.show();
                    // Ends the click here so an offline device never reaches the MainActivity
                    // launch.
                    return;
                }
                Intent intent = new Intent(activity.getApplicationContext(),
                        MainActivity.class);
                activity.startActivity(intent);
            }
            else {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 1 is the value the activity's permission result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }
    }
}
