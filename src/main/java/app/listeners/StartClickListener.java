package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.Home_Activity;
import com.veldavia.world.saxplayer.activities.MainActivity;

/**
 * Start button. On API 23+ with storage write permission it opens MainActivity when online. When
 * offline it shows a snackbar whose "TURN ON" action runs DataRoamingListener. Without the
 * permission it calls c.i.b.a.d with request code 1. Below API 23 a click does nothing.
 */
public final class StartClickListener implements View.OnClickListener {

    public final Home_Activity activity;

    public StartClickListener(Home_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Home_Activity activity=this.activity;
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                ConnectivityManager cm = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Only wifi and mobile transports count. A device connected by any other transport
                // takes the offline branch.
                boolean isWifi = wifiNetwork != null && wifiNetwork.isConnected();
                boolean isMobile = mobileNetwork != null && mobileNetwork.isConnected();
                boolean isConnected = (isWifi || isMobile);

                if (!isConnected) {
                    String text = "No Internet Connection!";
                    final String action = "TURN ON";
                    int duration = 0;
                    int[] iArr2 = Snackbar.u;

                    // Walk up from the layout to a parent that can host the snackbar
                    ViewGroup viewGroup = null;
                    View view3 = activity.coordinatorLayout;
                    // A CoordinatorLayout ends the walk at once, and so does the content
                    // FrameLayout. Any other FrameLayout is kept as a fallback while the walk
                    // continues, so the outermost one seen wins. The walk also stops when a parent
                    // is not a View.
                    while (true) {
                        if (view3 instanceof CoordinatorLayout) {
                            viewGroup = (ViewGroup) view3;
                            break;
                        }
                        if (view3 instanceof FrameLayout) {
                            if (view3.getId() == android.R.id.content) {
                                viewGroup = (ViewGroup) view3;
                                break;
                            }
                            viewGroup = (ViewGroup) view3;
                        }
                        if (view3 != null) {
                            ViewParent parent = view3.getParent();
                            view3 = parent instanceof View ? (View) parent : null;
                        }
                        if (view3 == null) {
                            break;
                        }
                    }

                    // Reached when the start view is null or no ancestor qualified.
                    if (viewGroup == null) {
                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                    }
                    Context context = viewGroup.getContext();
                    LayoutInflater from = LayoutInflater.from(context);
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(iArr2);
                    int resourceId = obtainStyledAttributes.getResourceId(0, -1);
                    int resourceId2 = obtainStyledAttributes.getResourceId(1, -1);
                    obtainStyledAttributes.recycle();
                    // If either styled attribute is missing (-1), the design layout is inflated;
                    // otherwise the mtrl layout.
                    SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) from.inflate((resourceId == -1 || resourceId2 == -1) ? R.layout.design_layout_snackbar_include : R.layout.mtrl_layout_snackbar_include, viewGroup, false);
                    Snackbar snackbar = new Snackbar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
                    ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getMessageView().setText(text);
                    snackbar.e = duration;
                    final DataRoamingListener listener = new DataRoamingListener(activity);

                    // action is a non-empty constant, so only the else branch runs.
                    if (TextUtils.isEmpty(action)) {
                        TextView actionView1 = ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView();
                        // 8 is View.GONE.
                        actionView1.setVisibility(8);
                        actionView1.setOnClickListener(null);
                        snackbar.t = false;
                    } else {
                        snackbar.t = true;
                        TextView actionView2 = ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView();
                        // 0 is View.VISIBLE.
                        actionView2.setVisibility(0);
                        actionView2.setText(action);
                        actionView2.setOnClickListener(new d.d.a.a.x.o(snackbar, listener));
                    }
                    // Both colors are applied after the action text is set and override the
                    // inflated layout's colors.
                    int actionColor = c.i.c.a.b(activity, R.color.colorPrimaryDark);
                    ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView().setTextColor(actionColor);
                    int messageColor = c.i.c.a.b(activity, R.color.black);
                    ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getMessageView().setTextColor(messageColor);
                    snackbar.c_4.setBackgroundColor(c.i.c.a.b(activity, R.color.white));

                    // Hand the snackbar over to the snackbar manager to show it
                    d.d.a.a.x.p manager = d.d.a.a.x.p.b();
                    int showDuration = snackbar.i();
                    d.d.a.a.x.p.b_2 callback = snackbar.n_2;
                    // Every update of manager state below happens inside this synchronized block.
                    synchronized (manager.a) {
                        if (manager.c(callback)) {
                            d.d.a.a.x.p.c_2 current = manager.c;
                            current.b = showDuration;
                            manager.b.removeCallbacksAndMessages(current);
                            manager.g(manager.c);
                        } else {
                            if (manager.d(callback)) {
                                manager.d.b = showDuration;
                            } else {
                                manager.d = new d.d.a.a.x.p.c_2(showDuration, callback);
                            }
                            d.d.a.a.x.p.c_2 current = manager.c;
                            if (current == null || !manager.a(current, 4)) {
                                manager.c = null;
                                manager.h();
                            }
                        }
                        // Leaves onClick so MainActivity is never started while offline.
                        return;
                    }
                }
                // Reached only when connected and the permission is granted.
                Intent intent1 = new Intent(activity.getApplicationContext(),
                        MainActivity.class);
                activity.startActivity(intent1);
            }
            else {
                String[] strArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 1 identifies this request in the activity's permission result.
                c.i.b.a.d(activity, strArr, 1);
            }
        }
    }
}
