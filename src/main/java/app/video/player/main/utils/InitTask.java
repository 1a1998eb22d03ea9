package app.video.player.main.utils;

import android.os.AsyncTask;

import com.veldavia.world.saxplayer.MyApplication;
import com.veldavia.world.saxplayer.activities.Home_Activity;

import app.video.data.AppContainer;

/**
 * Opens the app's database off the main thread, so its tables exist before the lists query them.
 * The splash makes the AppContainer; a process started without it gets one here.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {
    public final Home_Activity activity;

    public InitTask(Home_Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The cast requires MyApplication to be the manifest's application class.
        MyApplication application = (MyApplication) activity.getApplication();
        if (application.appContainer == null) {
            application.appContainer = new AppContainer(application);
        }
        // The returned database is not kept; this call is made only so the database is opened and
        // its tables exist.
        application.appContainer.getWritableDatabase();
        return null;
    }
}
