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
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("create table urlsaved(id integer primary key,onlineAddressUrl text);\n");
        sQLiteDatabase.execSQL("create table favsaved(id integer primary key,favAddressUrl text)");
    }

    /**
     * Any version change drops both tables and recreates them, so every saved and favorite entry
     * is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS urlsaved");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS favsaved");
        onCreate(sQLiteDatabase);
    }

    /**
     * Returns true when at least one favsaved row matches str exactly. Any exception, including a
     * failed open, yields false. A null str is matched as the text "null" because of the
     * concatenation.
     */
    public boolean isFavorite(String str) {
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            boolean z = true;
            Cursor query = readableDatabase.query("favsaved", null, "favAddressUrl = ?", new String[]{str + ""}, null, null, null);
            if (query.getCount() <= 0) {
                z = false;
            }
            if (!query.isClosed()) {
                query.close();
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
