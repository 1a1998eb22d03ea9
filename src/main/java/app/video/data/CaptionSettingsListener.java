package app.video.data;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system captioning settings. The dialog argument is ignored. The launch goes through
 * the static SubtitleManager.activity, so a SubtitleManager must exist first.
 */
public class CaptionSettingsListener implements View.OnClickListener {

    public CaptionSettingsListener(SubtitleManager owner) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
        SubtitleManager.activity.startActivity(intent);
    }
}
