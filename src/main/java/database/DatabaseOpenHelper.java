/*
 * Creates the local SQLite database the first time it is opened. Three tables of the same shape
 * are made, and only data is filled, from the raw joke resource read as UTF-8, one row per line.
 * The version stays 1, so onCreate runs once per install and later opens keep whatever rows are
 * stored.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvirel.admin_jokes.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates the tables data, fav and top50, each with the columns id, text, like in that order,
 * and fills data from the jokes shipped in res/raw/jokes.txt, one joke a line, ids from 1.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "admin_jokes.db";
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"data", "fav", "top50"}) {
            // The like column is quoted because LIKE is an SQL keyword; without the quotes the
            // statement would not parse.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, text TEXT, \"like\" INTEGER)");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.jokes), "UTF-8"));
            int id = 1;
            // Ids run 1, 2, 3 in line order, so the joke on line n gets id n and sits at list
            // index n-1; a blank line still takes an id and is stored as an empty string.
            for (String line; (line = reader.readLine()) != null; ) {
                ContentValues values = new ContentValues();
                values.put("id", id++);
                values.put("text", line.trim());
                values.put("like", 0);
                db.insert("data", null, values);
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read the shipped jokes", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
