/*
 * Holds one process-wide instance over the private preferences file "config"; init must run before
 * any other method, since every accessor uses sp, which stays null until then. Writes go through
 * apply, so later reads see the new value at once while the disk write finishes in the background.
 */
package com.talvirix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储，MyApplication中init后使用
 */
public class SharedPreferenceUtils {

    private static final SharedPreferenceUtils instance = new SharedPreferenceUtils();
    private SharedPreferences sp;

    public static SharedPreferenceUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context keeps the long-lived singleton from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /** 列表以JSON数组保存 */
    public <T> void putList(String key, List<T> list) {
        putString(key, JSON.toJSONString(list));
    }

    /** 没有保存过时返回空列表，可以直接添加 */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key);
        if (json.isEmpty()) return new ArrayList<>();
        // Example: putList("k", a list of two beans) stores a two-element JSON array as text, and
        // getList("k", Bean.class) yields a new ArrayList of two parsed beans.
        return new ArrayList<>(JSON.parseArray(json, clazz));
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
