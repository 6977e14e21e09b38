/*
 * Sends a broadcast limited to the platform package that passes a badge count for the calling app.
 * The caller's package and the count go into a custom-scheme URI as query values, without URL
 * encoding.
 */
package cn.com.obmenix.pdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BadgeUpdateHelper {

    public static final String ACTION_BADGE_UPDATE = "pstore.service.action.BADGE_UPDATE";

    public static void updateBadge(Context context, int badge) {
        Intent intent = new Intent(ACTION_BADGE_UPDATE);
        intent.setPackage("cn.com.obmenix.pstore");
        intent.setData(Uri.parse("pstore://badge_update"
                + "?pkg=" + context.getPackageName()
                + "&badge=" + badge));
        context.sendBroadcast(intent);
    }
}
