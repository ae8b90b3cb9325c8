/*
 * Stores search words in one SQLite table whose AUTOINCREMENT id sets the order: reads sort by id
 * descending, so the row inserted last comes first. createTable runs from DaoSessionHelp.onCreate,
 * and the other methods open the database through the shared helper on every call.
 */
package com.calnotec.bangkepin.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnotec.bangkepin.entity.SearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored search words, newest first. Saving a word that is already stored moves it to the front.
 */
public class SearchEntityDao {

    private static final String TABLE = "search_entity";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "search_name";

    private final SQLiteOpenHelper helper;

    SearchEntityDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL)");
    }

    public List<SearchEntity> getSearchList() {
        List<SearchEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws; an empty table yields an
        // empty list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_NAME}, null, null,
                null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(new SearchEntity(cursor.getString(0)));
            }
        }
        return list;
    }

    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Stores the entity's search word and returns its row id.
     */
    public long savaEntity(SearchEntity entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The column is NOT NULL, so a null word is stored as an empty string.
        String name = entity.getSearchName() == null ? "" : entity.getSearchName();
        db.beginTransaction();
        try {
            // Delete and insert share one transaction, so the word gets a new, higher id and moves
            // to the front; e.g. with ids 1 "a" and 2 "b", saving "a" drops id 1 and inserts id 3,
            // giving a, b. If the insert throws, ending without setTransactionSuccessful rolls
            // back the delete.
            db.delete(TABLE, COLUMN_NAME + " = ?", new String[]{name});
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME, name);
            long id = db.insertOrThrow(TABLE, null, values);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }
}
