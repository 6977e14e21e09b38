/*
 * Asks a content provider whether an app, identified by package name and app key, may use a
 * component, and reads a true or false answer from the first row of the returned cursor.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

public class ComponentAuthorization {

    /**
     * 判断应用对组件是否有使用权限
     * @param context
     * @param packageName 包名
     * @param appKey      标识
     * @return true:有权限；false:没权限
     */
    public static boolean isAppAuthorizedToUseComponent(Context context, String packageName, String appKey) throws Exception {
        // No selection string is passed; the package name and key travel as selection arguments in
        // that order, for the provider to interpret.
        Cursor cursor = context.getContentResolver().query(PstoreContract.ComponentAuthorization.CONTENT_URI,
                null, null, new String[]{packageName, appKey}, null);

        boolean result = false;
        if (cursor != null) {
            // A null cursor or an empty one leaves the result false. Boolean.valueOf yields true
            // only for "true" in any letter case, so "1", "yes" or null all count as not
            // authorized.
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex("isAuthorized"));
                result = Boolean.valueOf(data);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 判断当前应用对组件是否有使用权限
     * @param context
     * @param appKey  标识
     * @return true:有权限；false:没权限
     */
    public static boolean isAppAuthorizedToUseCurrentComponent(Context context, String appKey) throws Exception {
        // Checks the calling app itself by passing its own package name.
        return isAppAuthorizedToUseComponent(context, context.getPackageName(), appKey);
    }
}
