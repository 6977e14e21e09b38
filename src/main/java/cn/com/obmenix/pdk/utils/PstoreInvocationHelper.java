/*
 * Asks the platform's service, through a keep_alive URI naming the caller's package, to act for
 * the calling app and lets it reply by broadcast. invokePstoreService sends an explicit service
 * intent carrying a PendingIntent that fires ACTION_INVOKED_FEEDBACK back to this package. Callers
 * register a receiver before invoking, read the reply with parseFeedbackMsg, and unregister
 * afterwards.
 */
package cn.com.obmenix.pdk.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

/**
 * 外部调用云平台服务工具类
 */
public class PstoreInvocationHelper {
    public static final String ACTION_EXTERNAL_INVOCATION = "pstore.service.action.EXTERNAL_INVOCATION";
    public static final String ACTION_INVOKED_FEEDBACK = "pstore.service.action.INVOKED_FEEDBACK";
    public static final String KEY_FEEDBACK_PI = "feedback_pi";
    public static final String KEY_FEEDBACK_MSG = "feedback_msg";

    /**
     * 启动服务
     * @param context
     */
    public static void invokePstoreService(Context context){
        Intent intent = new Intent(ACTION_EXTERNAL_INVOCATION);
        // Service intents must name their package; an implicit service intent is rejected on newer
        // Android versions.
        intent.setPackage("cn.com.obmenix.pstore");
        intent.setData(Uri.parse("pstore://keep_alive?pkg="+context.getPackageName()));

        //允许pstore通过此意图回传调用结果
        Intent feedback = new Intent(ACTION_INVOKED_FEEDBACK);
        feedback.setPackage(context.getPackageName());
        // Request code 0 and flags 0 mean repeated calls get back the same existing PendingIntent
        // for an equal intent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, feedback, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FEEDBACK_PI, pi);
        intent.putExtras(bundle);
        try {
            // Failures such as a missing package or background-start limits are only printed.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播监听
     * @param context
     * @param mReceiver
     */
    public static void register(Context context, BroadcastReceiver mReceiver){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INVOKED_FEEDBACK);
        // Must be paired with unregister on the same Context.
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * 注销广播监听
     * @param context
     * @param mReceiver
     */
    public static void unregister(Context context, BroadcastReceiver mReceiver){
        try {
            // unregisterReceiver throws if the receiver is not registered; swallowing that makes a
            // repeated unregister harmless.
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String parseFeedbackMsg(Intent data){
        // data must be non-null. Other actions or missing extras return null.
        if (ACTION_INVOKED_FEEDBACK.equals(data.getAction())) {
            Bundle bundle = data.getExtras();
            return bundle != null ? bundle.getString(KEY_FEEDBACK_MSG) : null;
        }
        return null;
    }
}
