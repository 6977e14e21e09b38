/*
 * Helpers that let a host app find, launch and query the platform app named by a package string
 * hard-coded in several methods, and open store or deep-link pages. Each method that starts an
 * activity adds FLAG_ACTIVITY_NEW_TASK, so it can be called with a non-Activity Context. Most
 * failures are logged or toasted rather than thrown. The private constructor keeps the class
 * static-only.
 */
package cn.com.obmenix.pdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.com.obmenix.provider.PstoreContract;

public class PlatformUtils {
    private static final String TAG = "PlatformUtils";

    private PlatformUtils() {
    }

    /**
     * 切换到云平台APP
     */
    public static void switchToPlatform(Context context) {
        // Returns null when the package is missing or has no launcher activity; in that case the
        // method does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("cn.com.obmenix.pstore");
        if (intent != null) {
            // NEW_TASK is required when starting an activity from a Context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否已经安装APP
     *
     * @return true: yes. false: no
     */
    public static boolean isInstalled(Context context) {
        PackageInfo info = null;
        try {
            // Flags 0 checks existence only; NameNotFoundException leaves info null, so the method
            // returns false.
            info = context.getPackageManager().getPackageInfo("cn.com.obmenix.pstore", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return info != null;
    }

    /**
     * 查询是否已经登录云平台
     * @return true: yes. false: no
     */
    public static boolean isLogin(Context context) {
        Cursor cursor = null;
        try {
            // Reads only the first row of the platform's provider. A null projection returns every
            // column.
            cursor = context.getContentResolver().query(PstoreContract.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // If the column is missing, getColumnIndex gives -1, getString throws, and the
                // catch below makes the result false.
                String isLogin = cursor.getString(cursor.getColumnIndex("isPstoreLogged"));
                // Boolean.valueOf yields true only for "true", ignoring case. Null or any other
                // text gives false.
                return Boolean.valueOf(isLogin);
            }
        } catch (Exception e) {
            Log.e(TAG, "isLogin: " + e.getMessage());
        } finally {
            if (cursor != null) {
                // Runs in finally, so the cursor is closed on the early return too.
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 启动APP
     */
    public static void launchPlatform(Context context){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("cn.com.obmenix.pstore");
        if(intent == null){
            // A missing app gets a toast instead of an exception.
            Toast.makeText(context,"未安装应用<cn.com.obmenix.pstore>.",Toast.LENGTH_SHORT).show();
            return ;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The platform receives an OAuth2-authorize marker and the caller's package name.
        intent.putExtra("isOAuth2Authorize",true);
        intent.putExtra("pkg",context.getPackageName());
        try {
            context.startActivity(intent);
        }catch (Exception e){
            Log.e(TAG, "launchPlatform: "+e.getMessage());
        }
    }

    /**
     * 跳转应用市场
     */
    public static void jumpToAppDetails(Context context) {
        // Convenience overload that uses the calling app's own package.
        String pkg = context.getPackageName();
        jumpToAppDetails(context, pkg);
    }

    /**
     * jumpToAppDetails
     * @param context
     * @param pkg:包名
     */
    public static void jumpToAppDetails(Context context, String pkg){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setData(Uri.parse("market://details?id=" + pkg));
        try {
            context.startActivity(intent);
        }catch (Exception e){
            Log.e(TAG, "jumpToAppDetails: "+e.getMessage() );
        }
    }

    /**
     * activityName is parsed as a URI for ACTION_VIEW, so it must be a full URI that some activity
     * handles.
     */
    public static void redirectToAppPage(Context context, String activityName, String pkg){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setData(Uri.parse(activityName));
        try {
            context.startActivity(intent);
        }catch (Exception e){
            Log.e(TAG, "redirectToAppPage: "+e.getMessage() );
            //如果有市场客户端，跳转到市场app应用详情页
            jumpToAppDetails(context, pkg);
        }
    }
}
