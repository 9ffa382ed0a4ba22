package io.dcloud.yphc.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库；yp_history 的第二列必须是 serachtext（DBManager 按下标 1 读取）
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yphc.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists yp_history(_id integer primary key autoincrement, serachtext text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists yp_history");
        onCreate(db);
    }
}
