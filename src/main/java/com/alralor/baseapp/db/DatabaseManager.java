/*
 * Defines the app's single SQLite file with its house, door and download_info tables, all created
 * together the first time the file is opened. Callers go through getDatabase, which keeps one
 * writable connection in static fields and reopens it only when handed a different application
 * context.
 */
package com.alralor.baseapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用唯一的数据库（房产、门禁、下载记录）
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static Context appContext = null;
    private static SQLiteDatabase database = null;

    private DatabaseManager(Context context) {
        // A higher version number makes SQLiteOpenHelper call onUpgrade on existing files instead
        // of onCreate.
        super(context, "miaoju.db", null, 1);
    }

    /**
     * 每个Application共用一个连接（Application变了则重新打开）
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // Application contexts are compared by identity; synchronized stops two threads from
        // opening the file at the same moment.
        if (database == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            database = new DatabaseManager(appContext).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table house (_id integer primary key autoincrement, _houseid integer, _icid integer,"
                + " _icname text, _communitystructure text, _housenumber text, _authtime text, _score integer, _isowner integer)");
        db.execSQL("create table door (_id integer primary key autoincrement, _houseid integer, _doorname text,"
                + " _doortype integer, _doortypecn text, _md_icid text, _md_id text, _md_name text, _rkekey text,"
                + " _rketype integer, _devicetype integer)");
        db.execSQL("create table download_info (_id integer primary key autoincrement, thread_id integer,"
                + " start_pos integer, end_pos integer, compelete_size integer, url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
