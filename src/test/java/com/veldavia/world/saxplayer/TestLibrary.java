package com.veldavia.world.saxplayer;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.veldavia.world.saxplayer.stubs.MediaStoreStandIn;

import app.video.data.AppContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Video files under external storage, listed in the MediaStore stand-in as the phone would. */
final class TestLibrary {
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * The video table, and the app's database as the splash opens it. External storage is a new
     * folder for each test, so FileProvider's cache of its roots is emptied as a new process has it.
     */
    static void install() throws ReflectiveOperationException {
        // sCache is static, so clearing it drops cached roots for every FileProvider authority at
        // once. getDeclaredField throws NoSuchFieldException if androidx renames the field.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.appContainer = new AppContainer(app);
    }

    /** Movies/beach.mp4 (1:40, 2048 bytes), Movies/city.mp4 (1:02:05), Camera/party.mp4 (0:04), in that order. */
    static void installThreeVideos() throws Exception {
        install();
        // 100000 ms is 1:40.
        add("Movies", "beach.mp4", 100000, 2048);
        // 3725000 ms is 3725 s, which is 1:02:05.
        add("Movies", "city.mp4", 3725000, 10);
        add("Camera", "party.mp4", 4000, 10);
    }

    /** Writes FOLDER/NAME (size bytes) and adds its row; returns the row's content URI. */
    static Uri add(String folder, String name, long durationMs, int size) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result is ignored because it is false when the folder already exists, as it does for
        // city.mp4.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("resolution", "640x360");
        values.put("duration", durationMs);
        values.put("bucket_display_name", folder);
        // The URI ends in the new row's _id.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Built as add builds it, so this equals that file's _data value.
     */
    static String path(String folder, String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder), name).getAbsolutePath();
    }
}
