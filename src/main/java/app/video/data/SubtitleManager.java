/*
 * Holds the player, subtitle path and dialog that the subtitle listeners share, and feeds SubRip
 * captions into a TextView. showSubtitles adds subtitlePath as a timed-text source, selects the
 * first timed-text track and installs a listener that posts each caption to the handler. The
 * activity field is static, so the most recently built manager decides which activity
 * CaptionSettingsListener and the toast use.
 */
package app.video.data;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Handler;
import android.widget.TextView;

import java.io.IOException;

public class SubtitleManager {
    public static Activity activity;
    public MediaPlayer player;
    public String subtitlePath;
    public Handler handler;
    public Dialog dialog;

    public SubtitleManager(Activity activity, MediaPlayer player) {
        // The Handler binds to the Looper of the constructing thread, so caption updates run on
        // that thread; the constructor must therefore run on a thread that has a Looper.
        this.handler = new Handler();
        SubtitleManager.activity = activity;
        this.player = player;
         }

    public void showSubtitles(TextView statusView) {
        try {
            player.addTimedTextSource(subtitlePath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first timed-text track in the list is chosen, which can be an earlier track than the
        // file just added; if none exists, the index stays -1 and no track is selected.
        int textTrackIndex = -1;
        MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                textTrackIndex = i;
                break;
            }
        }
        if (textTrackIndex >= 0) {
            player.selectTrack(textTrackIndex);
        }
        this.player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer player, TimedText timedText) {
                if (timedText != null) {
                    SubtitleManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Prepending "" makes a null caption text show as the word "null"
                            // instead of throwing.
                            statusView.setText("" + timedText.getText());
                        }
                    });
                }
            }
        });
    }

}
