/*
 * Wraps one SQLite database holding three tables, "data", "fav" and "top50", whose rows are read
 * as id, text and like count into Data objects. getInstance creates the single process-wide
 * instance. Callers call open() before any query or update and close() afterwards, as
 * SingleRow.viewpager does. Inserts replace an existing row on key conflict, and updates match
 * rows by the id column.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvirel.admin_jokes.Data;

import java.util.ArrayList;

public class DatabaseAccess {

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call with that call's context; contexts passed to later
     * calls are ignored.
     */
    private static DatabaseAccess instance;
    private String TABLE_NAME="data",TABLE_FAV="fav",ID="id",TEXT="text",LIKE="like";
    /**
     * Scratch fields that every read loop reuses; after a read they hold the last row read.
     */
    private int id,like;
    private String text;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close() be called before any open() without error.
        if (database != null) {
            this.database.close();
        }
    }

    public void addData(int id, String text, int like) {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(TEXT, text);
        values.put(LIKE, like);
        // CONFLICT_REPLACE makes re-adding an existing id overwrite its text and like count
        // instead of failing.
        database.insertWithOnConflict("top50", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    public ArrayList<Object> getData() {
        ArrayList<Object> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME, null);
        // Rows are read by column position (0 id, 1 text, 2 like), so the table's column order
        // must match. On an empty table the cursor is already past the last row, and the method
        // returns an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            id = cursor.getInt(0);
            text = cursor.getString(1);
            like = cursor.getInt(2);
            list.add(new Data(Integer.toString(id),text,like));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public void deleteData() {
        // A null where-clause deletes every row in top50.
        database.delete("top50",null,null);
    }
    public void updateData(String id, int like, String quote) {
        ContentValues cv=new ContentValues();
        cv.put(LIKE, like);
        cv.put(TEXT, quote);
        // Rows are matched by id, so an id that is not present updates nothing.
        database.update(TABLE_NAME, cv, ID + "=?", new String[]{String.valueOf(id)});
    }
    public void updateFav(String id, int like) {
        ContentValues cv=new ContentValues();
        cv.put(LIKE, like);
        database.update(TABLE_FAV, cv, ID + "=?", new String[]{String.valueOf(id)});
    }
    public ArrayList<Object> get_top_50() {
        ArrayList<Object> list=new ArrayList<>();
        Cursor cursor=database.rawQuery("SELECT * FROM top50",new String[]{});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            id=cursor.getInt(0);
            text=cursor.getString(1);
            like=cursor.getInt(2);
            list.add(new Data(Integer.toString(id),text,like));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void addFav(int id, String text, int like) {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(TEXT, text);
        values.put(LIKE, like);
        database.insertWithOnConflict(TABLE_FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Object> getFav() {
        ArrayList<Object> list=new ArrayList<>();
        Cursor cursor=database.rawQuery("SELECT * FROM "+TABLE_FAV,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            id=cursor.getInt(0);
            text=cursor.getString(1);
            like=cursor.getInt(2);
            list.add(new Data(Integer.toString(id),text,like));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void deleteFav(String Id) {
        database.delete(TABLE_FAV, "id=?", new String[]{Id});
    }

    public int getSize() {
        Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME, null);
        // Counts only the rows of the data table, not those of fav or top50.
        int i = cursor.getCount();
        cursor.close();
        return i;
    }

    public void updateLikeValue(String id, int like_value, int like) {
            // Writes only the like column of the data row whose id matches.
            ContentValues cv=new ContentValues();
            cv.put(LIKE, like);
            database.update(TABLE_NAME, cv, ID + "=?", new String[]{String.valueOf(id)});
            System.out.println("databse record updated at: "+id);
    }
}
