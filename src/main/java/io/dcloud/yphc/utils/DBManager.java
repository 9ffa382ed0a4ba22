/*
 * Keeps a search history in the table yp_history through one lazily created instance backed by
 * DBHelper. Each operation first calls getWritableDatabase or getReadableDatabase on that
 * instance, which stores the handle in the shared db field. It then runs its SQL and closes the
 * database before returning, so no connection stays open between calls. The operations and both
 * getters are synchronized on the instance, so one thread cannot replace db while another is using
 * it.
 */
package io.dcloud.yphc.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.dcloud.yphc.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * 缓存搜索
 */

public class DBManager {
    private static DBHelper helper;
    private SQLiteDatabase db;
    private static DBManager instance;

    // 单实例懒加载获取当前实例
    public static DBManager getInstance() {
        // The second null check inside the lock keeps two threads that both saw null from building
        // two instances.
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager() {
        helper = new DBHelper(ResourceTool.getContext());
    }

    // 获取一个存在的可写数据库对象
    public synchronized DBManager getWritableDatabase() {
        db = helper.getWritableDatabase();
        return this;
    }

    // 获取一个存在的可读数据库对象
    public synchronized DBManager getReadableDatabase() {
        db = helper.getReadableDatabase();
        return this;
    }


    // 添加数据
    public synchronized void insertSearch(String info) {
        // The constructor is private, so getInstance returns this same object, and this call sets
        // the db used below.
        DBManager.getInstance().getWritableDatabase();
        try {
            String sql = "insert into yp_history(serachtext) values(?)";
            db.execSQL(sql, new Object[]{info});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    // 搜索历史记录
    public synchronized List<SearchBean> querySearch() {
        DBManager.getInstance().getReadableDatabase();
        List<SearchBean> infos = new ArrayList<SearchBean>();
        Cursor c = db.rawQuery("select * from yp_history", new String[]{});
        while (c.moveToNext()) {
            SearchBean info = new SearchBean();
            // Reads column index 1, the second column that select * returns, from every row; an
            // empty table gives an empty list.
            info.setHistory(c.getString(1));
            infos.add(info);
        }
        c.close();
        db.close();
        return infos;
    }


    public synchronized boolean querySearchByKey(String keyText) {
        DBManager.getInstance().getReadableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            // isExist becomes true when any row has exactly this text. On an exception it stays
            // false, and finally closes the cursor and the database either way.
            cursor = db.rawQuery("select * from yp_history where serachtext=?", new String[]{keyText});
            while (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {
                    isExist = true; //已存在该搜索记录
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return isExist;
    }


    public synchronized void delete(String item) {
        DBManager.getInstance().getWritableDatabase();
        // Appending "" turns a null item into the text null, so the delete binds that string
        // rather than null.
        db.delete("yp_history", "serachtext=?", new String[]{item + ""});
        db.close();
    }
}
