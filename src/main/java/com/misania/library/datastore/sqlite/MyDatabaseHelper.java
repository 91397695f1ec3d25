/*
 * Wraps an SQLite database that creates its tables from a list of SQL statements and offers
 * insert, query, update and delete helpers by table name. Insert, update and delete each open the
 * writable database and close it after the single operation, while query leaves it open so its
 * cursor stays readable. queryForList builds on query, copying every row into an ordered
 * column-to-string map and closing the cursor. Errors are printed and swallowed, so callers see no
 * exception.
 */
package com.misania.library.datastore.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    static final String TAG = "MyDatabaseHelper";
    /**
     * Default schema used by the CursorFactory constructor, which supplies no create statements of
     * its own.
     */
    static final String SQL_CREATE_TABLE = " create table  DEF_TABLE(datetime text , tablename text, version text) ";
    String   mDbName           = "BelneDex.db";
    int      mDbVersion        = 1;
    String[] mCreateTableSqls=new String[] {SQL_CREATE_TABLE};

    /**
     * Keeps the default mCreateTableSqls, so a new database gets only DEF_TABLE.
     */
    public MyDatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
        mDbName    = dbName;
        mDbVersion = version;
    }

    /**
     * The given statements replace the default table entirely and run in array order inside
     * onCreate.
     */
    public MyDatabaseHelper(Context context, String dbName,  String[] creates, int version) {
        super(context, dbName, null, version);
        mCreateTableSqls = creates;
        mDbName    = dbName;
        mDbVersion = version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String create : mCreateTableSqls){
            db.execSQL(create);
            Log.i(TAG,"create table="+create);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String tableName, ContentValues value) {
        try {
            SQLiteDatabase mDb = getWritableDatabase();
            mDb.insert(tableName, null, value);
            mDb.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Cursor query(String tableName, String wherecaluse , String[] wherevalue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mDb = getWritableDatabase();
            // Null columns selects every column; a null where clause returns every row.
            cursor = mDb.query(tableName, null, wherecaluse, wherevalue, null, null, null);
            // The database stays open so the returned cursor can still be read.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public List<Map<String,Object>> queryForList(String tableName, String wherecaluse , String[] wherevalue) {
        List<Map<String,Object>> MapList = new ArrayList<Map<String,Object>>();
        try {
            Cursor result = query(tableName, wherecaluse, wherevalue);
            if (null != result) {
              try {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and an empty list is returned.
                result.moveToFirst();
                Map<String,Object> map;
                while (!result.isAfterLast()) {
                    map = new LinkedHashMap<String,Object>();
                    for (int cIndex = 0; cIndex < result.getColumnCount(); cIndex++) {
                        // Each value is read with getString, so numbers come back as their text
                        // form and SQL NULL as null; map order follows the column order.
                        map.put(result.getColumnName(cIndex), result.getString(cIndex));
                    }
                    MapList.add(map);
                    result.moveToNext();
                }
              } finally {
                result.close();
              }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An error yields the rows collected so far, possibly none, rather than null.
        return MapList;
    }

    public void update(String tableName,ContentValues values, String whereclause, String[] wherevalue) {
        try {
            SQLiteDatabase mDb = getWritableDatabase();
            mDb.update(tableName, values, whereclause, wherevalue);
            mDb.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void delete(String tableName, ContentValues values, String whereclause, String[] wherevalue) {
        try {
            SQLiteDatabase mDb = getWritableDatabase();
            mDb.delete(tableName, whereclause, wherevalue);
            mDb.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
