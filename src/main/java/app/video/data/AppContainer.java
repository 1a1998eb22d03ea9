package app.video.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the file "videoplayer.db" at schema version 2. It holds two tables of address
 * strings keyed by integer id.
 */
public class AppContainer extends SQLiteOpenHelper {

    public AppContainer(Context context) {

        super(context, "videoplayer.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table urlsaved(id integer primary key,onlineAddressUrl text);\n");
        db.execSQL("create table favsaved(id integer primary key,favAddressUrl text)");
    }

    /**
     * Any version change drops both tables and recreates them, so every saved and favorite entry
     * is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS urlsaved");
        db.execSQL("DROP TABLE IF EXISTS favsaved");
        onCreate(db);
    }

    /**
     * Returns true when at least one favsaved row matches path exactly. Any exception, including a
     * failed open, yields false. A null path is matched as the text "null" because of the
     * concatenation.
     */
    public boolean isFavorite(String path) {
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            boolean found = true;
            Cursor cursor = readableDatabase.query("favsaved", null, "favAddressUrl = ?", new String[]{path + ""}, null, null, null);
            if (cursor.getCount() <= 0) {
                found = false;
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
