/*
 * Opens the app's SQLite file through the platform's SQLiteOpenHelper, which calls onCreate only
 * when the file does not yet exist, so the search table is made once. The single SearchEntityDao
 * built with this helper opens the database through it on each call.
 */
package com.calnotec.bangkepin.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database; it holds the search history (getSearchEntityDao).
 */
public class DaoSessionHelp extends SQLiteOpenHelper {

    private static final String DB_NAME = "bangkepin.db";
    private static final int DB_VERSION = 1;

    private final SearchEntityDao searchEntityDao = new SearchEntityDao(this);

    public DaoSessionHelp(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SearchEntityDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }
}
