/*
 * Reads the server time from PstoreContract.ServerSyncTime.CONTENT_URI. getTime copies the
 * time_millis and time_fromat columns of the first row into a map, or returns null when there is
 * no row. getTimeMillis and getTimeFormat each run their own getTime query and pull one value out.
 */
package cn.com.obmenix.pdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.obmenix.provider.PstoreContract;

import java.util.HashMap;
import java.util.Map;

public class ServerSyncTime {
	
	public static final String KEY_TIME_MILLIS = "time_millis";
	/**
	 * The key is spelled "time_fromat", and getColumnIndex looks up this exact spelling in the
	 * provider's columns.
	 */
	public static final String KEY_TIME_FORMAT = "time_fromat";
	
	public static Map<String, String> getTime(Context context) throws Exception {
		Map<String, String> map = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.ServerSyncTime.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			map = new HashMap<String, String>();
			map.put(KEY_TIME_MILLIS, cursor.getString(cursor.getColumnIndex(KEY_TIME_MILLIS)));
			map.put(KEY_TIME_FORMAT, cursor.getString(cursor.getColumnIndex(KEY_TIME_FORMAT)));
		}
		if (cursor != null) {
			cursor.close();			
		}
		return map;
	}

	public static long getTimeMillis(Context context) throws Exception {
		long time = 0;
		Map<String, String> map = getTime(context);
		if (map != null) {
			String timeMillis = map.get(KEY_TIME_MILLIS);
			if (!TextUtils.isEmpty(timeMillis)) {
				try {
					// Returns 0 when there is no row, the value is empty or it does not parse, so
					// these cases cannot be told apart from a real value of 0.
					time = Long.parseLong(timeMillis);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return time;
	}

	public static String getTimeFormat(Context context) throws Exception {
		String timeFormat = null;
		Map<String, String> map = getTime(context);
		if (map != null) {
			timeFormat = map.get(KEY_TIME_FORMAT); 
		}
		return timeFormat;
	}
	
}
