/*
 * Reads the current user's data from PstoreContract.UserInfo.CONTENT_URI. getUserRawData and
 * getUser both query with the selection "raw" and read the raw column of the first row, and
 * getUser also passes a non-empty value to User.newInstance. The deprecated path runs query with
 * no selection and copies every column of the first row into a LinkedHashMap. getAccount and
 * getIdcard each run that query and pick one key.
 */
package cn.com.obmenix.pdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.obmenix.models.User;
import cn.com.obmenix.provider.PstoreContract;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo {
	
	public static String getUserRawData(Context context) throws Exception {
		String userRawData = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.UserInfo.CONTENT_URI, null, "raw", null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	userRawData = cursor.getString(cursor.getColumnIndex("raw"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return userRawData;
	}
	
	public static User getUser(Context context) throws Exception {
		User user = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.UserInfo.CONTENT_URI, null, "raw", null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	String userRawData = cursor.getString(cursor.getColumnIndex("raw"));
        	// The cursor is closed before parsing, and the else branch closes it when there is no
        	// row, so each path closes it once.
        	cursor.close();
        	// A null or empty raw value returns null without calling User.newInstance.
        	if (!TextUtils.isEmpty(userRawData)) {
        		user = User.newInstance(userRawData);
        	}
		} else if (cursor != null) {
			cursor.close();
		}
		return user;
	}
	
	
	@Deprecated
	private static Map<String,String> query(Context context) throws Exception {
		Map<String,String> map = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.UserInfo.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	// LinkedHashMap keeps the cursor's column order in the map.
        	map = new LinkedHashMap<String,String>(); 
			String[] columnNames = cursor.getColumnNames();
			for (String columnName : columnNames) {
				String item = cursor.getString(cursor.getColumnIndex(columnName));
				map.put(columnName, item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}
	
	@Deprecated
	public static Map<String, String> getUserInfo(Context context)
			throws Exception {
		return query(context);
	}

	@Deprecated
	public static String getAccount(Context context) throws Exception {
		String account = null;
		Map<String, String> map = getUserInfo(context);
		if (map != null) {
			// Returns null when there is no row or no account column.
			account = map.get("account");
		}
		return account;
	}

	@Deprecated
	public static String getIdcard(Context context) throws Exception {
		String idcard = null;
		Map<String, String> map = getUserInfo(context);
		if (map != null) {
			idcard = map.get("idcard");
		}
		return idcard;
	}
	
	
}
