/*
 * Each construction stores the given activity in one static field shared by the whole class.
 */
package app.media;

import android.app.Activity;

public class VideoLoader {
    public static Activity activity;

    public VideoLoader(Activity activity) {
        VideoLoader.activity = activity;
    }
}
