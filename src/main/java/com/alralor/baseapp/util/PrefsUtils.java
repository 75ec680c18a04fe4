/*
 * Hands out one cached SharedPreferences per numeric type, each opened in private mode from the
 * first context passed for it, with string put, get and clear helpers on top. The helpers call
 * getPrefs directly, so a type outside 1 to 6 makes getPrefs return null and the helper then
 * throws NullPointerException.
 */
package com.alralor.baseapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils{
    private static SharedPreferences settingsPrefs = null;
    private static SharedPreferences statisticsPrefs = null;
    private static SharedPreferences guidePrefs = null;
    private static SharedPreferences codePrefs = null;
    private static SharedPreferences userPrefs = null;
    private static SharedPreferences versionPrefs = null;

    /**
     * 获取对应类型的存储的SharedPreferences对象
     * type取值1~6，分别对应setting、statistics、guide、code、user、version，其他值返回null
     */
    public static SharedPreferences getPrefs(int type, Context context) {
        SharedPreferences prefs = null;

        // Each type maps to its own file name; type 5, for example, opens "user".
        if (type == 1) {
            // The handle is created on the first request and reused afterwards, whatever context
            // later calls pass.
            if (settingsPrefs == null) {
                settingsPrefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            }

            prefs = settingsPrefs;
        } else if (type == 2) {
            if (statisticsPrefs == null) {
                statisticsPrefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
            }

            prefs = statisticsPrefs;
        } else if (type == 3) {
            if (guidePrefs == null) {
                guidePrefs = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
            }

            prefs = guidePrefs;
        } else if (type == 4) {
            if (codePrefs == null) {
                codePrefs = context.getSharedPreferences("code", Context.MODE_PRIVATE);
            }

            prefs = codePrefs;
        } else if (type == 5) {
            if (userPrefs == null) {
                userPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            }

            prefs = userPrefs;
        } else if (type == 6) {
            if (versionPrefs == null) {
                versionPrefs = context.getSharedPreferences("version", Context.MODE_PRIVATE);
            }

            prefs = versionPrefs;
        }

        return prefs;
    }

    /**
     * 保存字符型的数据
     */
    public static void putString(int type, Context context, String key, String value) {
        SharedPreferences.Editor edit = PrefsUtils.getPrefs(type, context).edit();

        edit.putString(key, value);
        // commit() writes to storage synchronously on the calling thread before returning.
        edit.commit();
    }

    /**
     * 获取string类型的数据
     */
    public static String getString(int type, Context context, String key) {
        // Null is returned when the key is absent.
        return PrefsUtils.getPrefs(type, context).getString(key, null);
    }

    /**
     * 清除缓存数据
     */
    public static void clear(int type, Context context) {
        SharedPreferences.Editor edit = PrefsUtils.getPrefs(type, context).edit();

        // This removes every key in the chosen file only, leaving the other five untouched.
        edit.clear();
        edit.commit();
    }
}
