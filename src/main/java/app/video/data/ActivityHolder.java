package app.video.data;

import android.app.Activity;

/**
 * Constructing this overwrites the single static activity reference shared by all callers.
 */
public class ActivityHolder {
    public static Activity activity;

    public ActivityHolder(Activity activity) {
        ActivityHolder.activity = activity;
    }
}
