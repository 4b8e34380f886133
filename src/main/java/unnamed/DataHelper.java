/*
 * Opens the app database under a fixed name at version 1; both callbacks are empty, so creating or
 * upgrading the file adds no tables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application's own database helper (MemoryApplication.getHelper). It holds no tables yet.
 */
public class DataHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "memory_app.db";
    public static final int DB_VERSION = 1;

    public DataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
