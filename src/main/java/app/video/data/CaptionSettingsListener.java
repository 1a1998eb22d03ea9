package app.video.data;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system captioning settings. The dialog argument is ignored. The launch goes through
 * the static SubtitleDialog.activity, so a SubtitleDialog must exist first.
 */
public class CaptionSettingsListener implements View.OnClickListener {

    public CaptionSettingsListener(SubtitleDialog dialog) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
        SubtitleDialog.activity.startActivity(intent);
    }
}
