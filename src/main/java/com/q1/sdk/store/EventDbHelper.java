/*
 * Stores queued tracking events in the SQLite table "events" of q1sdk.db, one row per event with
 * url, params and creation time. A lazily created shared instance, built from the SDK context,
 * serves inserts, deletes by id and a full read back into DBEventEntity objects. Insert and delete
 * errors are logged and swallowed rather than thrown.
 */
package com.q1.sdk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "q1sdk.db";
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "events";
    /**
     * Column order id, url, params, create_time is what getAllEvents reads by index 0 to 3.
     * autoincrement keeps ids of deleted rows from being reused.
     */
    private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" +
            "id integer primary key autoincrement, url text, params text, create_time long)";
    private static EventDbHelper instance;

    public EventDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first call needs Q1Sdk's context to be available; later calls return the same helper.
     */
    public static EventDbHelper getInstance() {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new EventDbHelper(Q1Sdk.getInstance().getContext());
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        if (db != null) {
            db.execSQL(CREATE_TABLE_SQL);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An unknown id deletes nothing; any exception is logged, not rethrown.
     */
    public void delete(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                throw new SQLiteException("getWritableDatabase() is null");
            }
            db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e("Q1SDK delete db exception msg:" + e.getMessage());
        }
    }
    /**
     * The values keys must match the column names url, params and create_time. Callers get no
     * result back; errors are only logged.
     */
    public void insert(ContentValues values) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                throw new SQLiteException("getWritableDatabase() is null");
            }
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e("Q1SDK insert db exception msg:" + e.getMessage());
        }
    }

    public List<DBEventEntity> getAllEvents() {
        Cursor cursor = null;
        // The database is opened outside the try, so a failure to open reaches the caller, unlike
        // in insert and delete.
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return null;
        }
        List<DBEventEntity> result = new ArrayList<>();
        try {
            int i = 0;
            // No orderBy is given, so rows come back in whatever order SQLite returns them.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (; i < cursor.getCount(); i++) {
                    DBEventEntity entity = new DBEventEntity();
                    entity.setId(cursor.getInt(0));
                    entity.setUrl(cursor.getString(1));
                    // params is read as raw bytes, so it must have been stored as a blob.
                    entity.setParamsBytes(cursor.getBlob(2));
                    entity.setCreate_time(cursor.getLong(3));
                    result.add(entity);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // 其他错误同样忽略，返回已读取的事件
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns an empty list for an empty table, and only the rows read so far if an error
        // stops the loop.
        return result;
    }

}
