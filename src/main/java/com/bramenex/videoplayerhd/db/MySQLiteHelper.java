/*
 * Defines the single streams table and lets SQLiteOpenHelper create it in streams.db on the first
 * open. The column names are public so CommentsDataSource can build its queries from them.
 */
package com.bramenex.videoplayerhd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_STREAMS = "streams";
    public static final String COLUMN_ID = "stream_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";

    private static final String DATABASE_NAME = "streams.db";
    private static final int DATABASE_VERSION = 1;

    // "int", not "integer": an INTEGER PRIMARY KEY would replace the rowid that keeps the order of adding
    private static final String DATABASE_CREATE = "create table " + TABLE_STREAMS + "("
            + COLUMN_ID + " int primary key, "
            + COLUMN_NAME + " text not null, "
            + COLUMN_URL + " text not null);";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Raising DATABASE_VERSION makes existing installs run this, which drops the table and
     * recreates it empty, so every saved stream is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_STREAMS);
        onCreate(db);
    }
}
