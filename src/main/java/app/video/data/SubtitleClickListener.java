/*
 * Applies the subtitle file named by SubtitleManager.subtitlePath, branching on the text after the
 * last dot. A vtt file goes to the VideoView as a subtitle source, an srt file goes through
 * showSubtitles into the status view, and any other extension shows a toast. The dialog is
 * dismissed in every case, including after a swallowed exception.
 */
package app.video.data;

import android.media.MediaFormat;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

public class SubtitleClickListener implements View.OnClickListener {

    public final SubtitleManager owner;
    public final VideoView videoView;
    public final TextView statusView;

    public SubtitleClickListener(SubtitleManager owner, VideoView videoView, TextView statusView) {
        this.owner = owner;
        this.videoView = videoView;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view) {
        String path = this.owner.subtitlePath;

        try {
            // A path without a dot gives lastIndexOf -1, so the whole path becomes the extension;
            // for example, "movie" lands in the toast branch. The match is case-sensitive, so
            // "SRT" also gets the toast.
            String extension = path.substring(path.lastIndexOf(".") + 1);
            // VideoView.addSubtitleSource needs API 19; below that nothing is applied, but the
            // dialog still closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (extension.equals("vtt")) {
                    File file = new File(this.owner.subtitlePath);
                    FileInputStream stream = null;
                    if (file.exists()) {
                        try {
                            stream = new FileInputStream(file);
                        } catch (Exception ignored) {
                        }
                    }
                    this.videoView.addSubtitleSource(stream,
                            MediaFormat.createSubtitleFormat("text/vtt",
                                    Locale.ENGLISH.getLanguage()));
                    this.statusView.setVisibility(View.GONE);
                } else if (extension.equals("srt")) {
                    // srt captions are written into statusView by the timed-text listener, so the
                    // view is made visible first.
                    this.statusView.setVisibility(View.VISIBLE);
                    this.owner.showSubtitles(statusView);
                } else {
                    Toast.makeText(SubtitleManager.activity, "Only srt/vtt files supported",
                            Toast.LENGTH_SHORT).show();
                    this.statusView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        this.owner.dialog.dismiss();
    }
}
