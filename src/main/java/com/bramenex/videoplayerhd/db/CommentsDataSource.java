/*
 * Stores saved streams as rows of id, name and url in the table defined by MySQLiteHelper. open()
 * must be called before any insert, delete or query, because mDatabase stays null until then.
 * close() closes the helper's database. getAllComments returns the rows ordered by rowid.
 */
package com.bramenex.videoplayerhd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bramenex.videoplayerhd.entity.StreamInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentsDataSource {

    /**
     * getAllComments reads these by index, so id, name and url must stay at positions 0, 1 and 2.
     */
    private static final String[] ALL_COLUMNS = {MySQLiteHelper.COLUMN_ID,
            MySQLiteHelper.COLUMN_NAME, MySQLiteHelper.COLUMN_URL};

    private SQLiteDatabase mDatabase;
    private MySQLiteHelper mDbHelper;

    public CommentsDataSource(Context context) {
        mDbHelper = new MySQLiteHelper(context);
    }

    public void open() {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    public long createComment(StreamInfo streamInfo) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_ID, streamInfo.getId());
        values.put(MySQLiteHelper.COLUMN_NAME, streamInfo.getName());
        values.put(MySQLiteHelper.COLUMN_URL, streamInfo.getUrl());
        // Returns the new rowid, or -1 if the insert fails, for example when the id is already
        // stored, since stream_id is the primary key.
        return mDatabase.insert(MySQLiteHelper.TABLE_STREAMS, null, values);
    }

    public void deleteComment(StreamInfo streamInfo) {
        // Removes the row whose stream_id equals the given id; if no row has that id, nothing
        // changes.
        mDatabase.delete(MySQLiteHelper.TABLE_STREAMS, MySQLiteHelper.COLUMN_ID + " = "
                + streamInfo.getId(), null);
    }

    public List<StreamInfo> getAllComments() {
        List<StreamInfo> streams = new ArrayList<StreamInfo>();
        Cursor cursor = mDatabase.query(MySQLiteHelper.TABLE_STREAMS, ALL_COLUMNS, null, null,
                null, null, "rowid");
        while (cursor.moveToNext()) {
            streams.add(new StreamInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return streams;
    }
}
