package com.veldavia.world.saxplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the phone's MediaStore video table (authority "media"), which Robolectric does not
 * have: one SQLite table per volume ("external", "internal") behind
 * content://media/VOLUME/video/media[/ID], with the columns the app reads, and the media scanner's
 * part in {@link #scanFolder}. Register it with Robolectric.setupContentProvider.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        for (String volume : new String[]{"external", "internal"}) {
            database.execSQL("create table " + volume + " (_id integer primary key autoincrement, _data text,"
                    + " _display_name text, resolution text, duration integer, bucket_display_name text)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(volume(uri), projection, byId(uri, selection), withId(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(volume(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(volume(uri), byId(uri, selection), withId(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub throws on every update, while the real MediaStore provider updates matching
        // rows.
        throw new UnsupportedOperationException("the app never updates the video table");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The media scanner's part: a row for each video file of the folder, in name order, with the
     * folder's name as its bucket. Returns the content URI of each row.
     */
    public Uri[] scanFolder(File folder, String volume) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        Uri table = Uri.parse("content://media/" + volume + "/video/media");
        return Arrays.stream(files).filter(MediaStoreStandIn::isVideo).map(file -> {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            // Only the path, name and bucket are set. Duration and resolution stay null, whereas
            // the real scanner reads them from the file.
            values.put("bucket_display_name", folder.getName());
            return insert(table, values);
        }).toArray(Uri[]::new);
    }

    private static boolean isVideo(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return file.isFile() && type != null && type.startsWith("video/");
    }

    /** content://media/VOLUME/video/media[/ID]: the table is the volume's. */
    private static String volume(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** A trailing row id narrows the selection to that row. */
    private static String byId(Uri uri, String selection) {
        if (uri.getPathSegments().size() <= 3) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") and _id = ?";
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() <= 3) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }
}
