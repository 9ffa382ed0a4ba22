package io.dcloud.yphc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（一个文件），读取的类型跟随默认值的类型
 */
public class SPUtil {

    private static final String FILE_NAME = "yphc_config";
    private static volatile SPUtil instance;

    private SPUtil() {
    }

    /** The current application's file (the framework caches it), not one held from an earlier Application. */
    private static SharedPreferences sp() {
        return ResourceTool.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        SharedPreferences sp = sp();
        Object value;
        if (def instanceof String) {
            value = sp.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.contains(key) ? sp.getAll().get(key) : def;
        }
        return (T) value;
    }

    /**
     * 同步写入（commit），调用方写完可能立即结束进程；null 删除该键
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }
}
