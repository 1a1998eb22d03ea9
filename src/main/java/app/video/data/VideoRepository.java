/*
 * Reads video rows from MediaStore and turns each into a VideoEntry with a formatted duration,
 * size and extension. loadVideos scans the external table, then the internal one, filling both a
 * flat list and a map keyed by bucket display name. getFavoriteVideos runs loadVideos and keeps
 * the entries whose path matches a favAddressUrl row in the favsaved table.
 */
package app.video.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.veldavia.world.saxplayer.MyApplication;

import app.player.model.VideoEntry;
import app.util.format.time.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoRepository {
    /**
     * The result keeps loadVideos order. A video is added once per matching favorites row, so
     * duplicate rows in favsaved produce duplicate entries.
     */
    public ArrayList<VideoEntry> getFavoriteVideos(Context context) {
        ArrayList<VideoEntry> fvideos = new ArrayList<>();
        ArrayList<VideoEntry> allvideos = loadVideos(context).videos;
        if (allvideos != null) {

            for (VideoEntry video : allvideos) {
                // The favorites table is read again for each video through the helper held by
                // MyApplication; the application context must be a MyApplication, or the cast
                // throws.
                SQLiteOpenHelper appContainer = ((MyApplication) context.getApplicationContext()).appContainer;
                ArrayList<String> favoritePaths = new ArrayList<>();
                SQLiteDatabase readableDatabase = appContainer.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("select * from favsaved", null);
                if (cursor != null) {
                    try {
                        if (cursor.getCount() > 0) {
                            // The count is checked before moveToFirst, so the do-while never reads
                            // from an empty cursor.
                            cursor.moveToFirst();
                            do {
                                favoritePaths.add(cursor.getString(cursor.getColumnIndex("favAddressUrl")));
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        // The cursor is closed in finally even if reading a column throws; the
                        // database itself is not closed here.
                        cursor.close();
                    }
                }

                for (String url : favoritePaths) {
                    if (url.equals(video.path)) {
                        fvideos.add(video);
                    }
                }
            }
        }
        return fvideos;
    }

    /**
     * Each entry goes once into videos and once into the list for its folder name. Folders in
     * different places that share a bucket display name end up in the same list.
     */
    public VideoGroups loadVideos(Context context) {

        HashMap<String, ArrayList<VideoEntry>> videosByFolder = new HashMap<>();

        ArrayList<VideoEntry> videos = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri externalVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // A null projection requests every column; a null cursor skips the external table
        // entirely.
        Cursor videocursor = contentResolver.query(externalVideoUri, null, null, null, null);
        VideoEntry videoentry;
        long id;
        String path;
        String vname;
        String vres;
        long duration;
        String vFolName;

        if (videocursor != null) {
            // moveToFirst runs before the count check; on an empty cursor it returns false and the
            // do-while is skipped.
            videocursor.moveToFirst();
            if (videocursor.getCount() > 0) {
                do {

                    id = videocursor.getLong(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    path = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    vname = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    vres = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                    duration = videocursor.getLong(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    vFolName = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    // The size comes from the file on disk, so a missing file reports 0 bytes. The
                    // extension is the text after the last dot: "/a/clip.mp4" gives "mp4", and a
                    // path without a dot gives the whole path.
                    videoentry = new VideoEntry(id, path, vname,
                            TimeFormatter.formatDuration(duration),
                            Formatter.formatFileSize(context, new File(path).length()), vres, path.substring(path.lastIndexOf(".") + 1));
                    // Only the list and map updates sit inside the try, so a failure there loses
                    // grouping for that row while the loop continues.
                    try {
                        videos.add(videoentry);

                        // Construct full video lists by folder
                        if (videosByFolder.containsKey(vFolName)) {
                            // A null bucket name is a valid HashMap key, so videos without one
                            // share a single list under null.
                            ArrayList<VideoEntry> albumVideos = videosByFolder.get(vFolName);
                            albumVideos.add(videoentry);
                        } else {
                            ArrayList<VideoEntry> albumVideos = new ArrayList<>();
                            albumVideos.add(videoentry);
                            videosByFolder.put(vFolName, albumVideos);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } while (videocursor.moveToNext());

            }
            videocursor.close();
        }

        Uri internalVideoUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        Cursor internalVideoCursor = contentResolver.query(internalVideoUri, null, null, null,null);
        // Without an internal table the external videos are the whole list.
        if (internalVideoCursor == null) {
            return new VideoGroups(videosByFolder, videos);
        }
        // Uses the same mapping as the external pass. Internal rows are appended after external
        // ones, so a folder name found in both tables merges into one list.
        internalVideoCursor.moveToFirst();
        if (internalVideoCursor.getCount() > 0) {
            do {
                id = internalVideoCursor.getLong(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                path = internalVideoCursor.getString(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                vname = internalVideoCursor.getString(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                vres = internalVideoCursor.getString(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                duration = internalVideoCursor.getLong(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                vFolName = internalVideoCursor.getString(internalVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                videoentry = new VideoEntry(id, path, vname,
                        TimeFormatter.formatDuration(duration),
                        Formatter.formatFileSize(context, new File(path).length()), vres, path.substring(path.lastIndexOf(".") + 1));
                try {
                    videos.add(videoentry);

                    // Construct full video lists by folder
                    if (videosByFolder.containsKey(vFolName)) {
                        ArrayList<VideoEntry> albumVideos = videosByFolder.get(vFolName);
                        albumVideos.add(videoentry);
                    } else {
                        ArrayList<VideoEntry> albumVideos = new ArrayList<>();
                        albumVideos.add(videoentry);
                        videosByFolder.put(vFolName, albumVideos);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (internalVideoCursor.moveToNext());

        }
        internalVideoCursor.close();

        // The map and list are handed over as they are, not copied.
        return new VideoGroups(videosByFolder, videos);
    }
    /**
     * This is an inner, non-static class, so each VideoGroups keeps a reference to the
     * VideoRepository that created it. The constructor arguments replace the field initializers.
     */
    public class VideoGroups {
        public  ArrayList<VideoEntry> videos = new ArrayList<>();
        public  HashMap<String, ArrayList<VideoEntry>> videosByFolder = new HashMap<>();
        public VideoGroups(HashMap<String, ArrayList<VideoEntry>> videosByFolder, ArrayList<VideoEntry> videos) {
            this.videosByFolder = videosByFolder;
            this.videos = videos;
        }
    }
}
