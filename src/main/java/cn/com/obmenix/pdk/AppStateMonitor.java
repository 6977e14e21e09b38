/*
 * Reports whether the calling app is online or offline by inserting its package name and a state
 * number into a content provider at PstoreContract.AppStateMonitor.CONTENT_URI. reportOnline and
 * reportOffline pass the two StateType values to reportAppState, and isOnline and isOffline
 * compare a state against them.
 */
package cn.com.obmenix.pdk;

import android.content.ContentValues;
import android.content.Context;

import cn.com.obmenix.provider.PstoreContract;

/**
 * App状态监控
 * 实现在线离线状态
 */
public class AppStateMonitor {

    /**
     * 状态类型
     */
    public interface StateType {
        int OFFLINE = 0;
        int ONLINE = 1;
    }

    /**
     * 上报应用状态
     *
     * @param context
     * @param state
     * @return true:成功；false:失败
     */
    public static boolean reportAppState(Context context, int state) throws Exception {
        if (context == null) {
            throw new RuntimeException("Parameter context can not be null.");
        }

        ContentValues values = toValues(context.getPackageName(), state);
        // Returns true once insert returns, whatever it returned; exceptions from the provider
        // reach the caller. The state is not range checked, so a value such as 2 is stored and
        // then matches neither isOnline nor isOffline.
        context.getContentResolver().insert(PstoreContract.AppStateMonitor.CONTENT_URI, values);

        return true;
    }

    /**
     * 上报应用在线
     *
     * @param context
     * @return true:成功；false:失败
     */
    public static boolean reportOnline(Context context) throws Exception {
        return reportAppState(context, StateType.ONLINE);
    }

    /**
     * 上报应用离线
     *
     * @param context
     * @return true:成功；false:失败
     */
    public static boolean reportOffline(Context context) throws Exception {
        return reportAppState(context, StateType.OFFLINE);
    }

    /**
     * 判断状态是否是离线
     */
    public static boolean isOffline(int state) {
        return state == StateType.OFFLINE;
    }

    /**
     * 判断状态是否是在线
     */
    public static boolean isOnline(int state) {
        return state == StateType.ONLINE;
    }

    private static ContentValues toValues(String packageName, int state) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("state", state);
        return values;
    }
}
