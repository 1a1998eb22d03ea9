package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

// Listener for dismissing a dialog when a button is clicked
public class DialogDismissListener implements View.OnClickListener {

    // Reference to the Dialog that this listener will dismiss
    public final Dialog dialog;

    // Constructor that accepts activity and dialog instances
    public DialogDismissListener(VideoPlayerActivity activity, Dialog dialog) {
        // Only the dialog is kept; the activity argument is accepted but never stored or used, so
        // passing null for it changes nothing here.
        this.dialog = dialog; // Store the reference to the Dialog
    }

    // Override the onClick method to handle button clicks
    @Override
    public void onClick(View view) {
        // Dismiss the dialog when the button is clicked
        dialog.dismiss();
    }
}
