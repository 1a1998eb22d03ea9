/*
 * Closes the dialog held by its SubtitleManager; that dialog field must be set before any click.
 */
package app.video.data;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final SubtitleManager owner;

    public DismissDialogListener(SubtitleManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
