/*
 * Turns a millisecond count into "MM:SS", or "HH:MM:SS" once it reaches an hour, so 3725000 ms
 * gives "01:02:05".
 */
package app.util.format.time;

public final class TimeFormatter {

    public static String formatDuration(long ms) {
        int time = (int) (ms / 1000);
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }
}
