/*
 * Keeps multi-thread download progress in the shared download_info table, one row per thread,
 * grouped by url. Callers can test whether a url has any rows, store and reload its thread ranges,
 * move one thread's completed size, or drop every row for the url.
 */
package com.alralor.baseapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alralor.baseapp.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程信息的数据库操作
 */
public class DownloadDao {

    private SQLiteDatabase database = null;

    public DownloadDao(Context context) {
        // Uses the shared connection from DatabaseManager, which this class never closes.
        database = DatabaseManager.getDatabase(context);
    }

    /**
     * 该地址是否没有下载记录
     */
    public boolean isNewTask(String url) {
        Cursor cursor = database.rawQuery("select count(*) from download_info where url = ?", new String[]{url});
        // count(*) always returns exactly one row, so moveToFirst cannot fail here.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count == 0;
    }

    public void saveInfos(List<DownloadInfo> infos) {
        // Each row is inserted on its own with no transaction, so an exception partway through
        // leaves the earlier rows stored.
        for (DownloadInfo info : infos) {
            database.execSQL("insert into download_info (thread_id, start_pos, end_pos, compelete_size, url) values (?,?,?,?,?)",
                    new Object[]{info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl()});
        }
    }

    public List<DownloadInfo> getInfos(String url) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        Cursor cursor = database.rawQuery("select thread_id, start_pos, end_pos, compelete_size, url from download_info where url = ?",
                new String[]{url});
        // An unknown url gives an empty list rather than null.
        while (cursor.moveToNext()) {
            infos.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
        }
        cursor.close();
        return infos;
    }

    public void updateInfo(int threadId, int completeSize, String url) {
        // When no row matches the thread and url, nothing changes and no error is raised.
        database.execSQL("update download_info set compelete_size = ? where thread_id = ? and url = ?",
                new Object[]{completeSize, threadId, url});
    }

    public void deleteInfos(String url) {
        database.execSQL("delete from download_info where url = ?", new Object[]{url});
    }
}
