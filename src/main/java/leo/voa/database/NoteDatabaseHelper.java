/*
 * Creates the note table the first time the database file is opened, and drops and recreates it
 * when the version rises.
 */
package leo.voa.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the notes database, whose table note holds _id, word and translation.
 */
public class NoteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "note.db";
    private static final int DATABASE_VERSION = 1;

    public NoteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, translation TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored note, so raising DATABASE_VERSION empties the notepad.
        db.execSQL("DROP TABLE IF EXISTS note");
        onCreate(db);
    }
}
