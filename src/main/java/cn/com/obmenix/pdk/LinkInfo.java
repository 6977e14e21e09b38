/*
 * Reads the link record from the content provider at PstoreContract.LinkInfo.CONTENT_URI. Each
 * method runs its own query, reads only the first row, and closes the cursor on every path before
 * returning; a null cursor or an empty result gives null. getLinkRawData returns the stored "raw"
 * text and getLink parses it into a Link. The deprecated methods read the "is_internet" and
 * "pstore_address" columns, and getIP cuts the host string at its first colon.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.obmenix.models.Link;
import cn.com.obmenix.provider.PstoreContract;

import java.util.HashMap;
import java.util.Map;

public class LinkInfo {

	//获取Link的原始数据
	public static String getLinkRawData(Context context) throws Exception {

		// "raw" is passed as the selection argument, and the text returned comes from the "raw"
		// column of the first row.
		Cursor cursor = context.getContentResolver().query(PstoreContract.LinkInfo.CONTENT_URI, null,
				"raw", null, null);

		if (cursor != null && cursor.moveToFirst()) {
			String linkInfo = cursor.getString(cursor.getColumnIndex("raw"));
			cursor.close();
			return linkInfo;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	//获取解析后的Link信息
	public static Link getLink(Context context) throws Exception {

		Cursor cursor = context.getContentResolver().query(PstoreContract.LinkInfo.CONTENT_URI, null,
				"raw", null, null);

		if (cursor != null && cursor.moveToFirst()) {
			String linkInfo = cursor.getString(cursor.getColumnIndex("raw"));
			cursor.close();

			// A null or empty raw value returns null instead of being passed to Link.newInstance.
			if (!TextUtils.isEmpty(linkInfo)) {
				return Link.newInstance(linkInfo);
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * @deprecated 这个方法已经淘汰，请使用 {@link #getLink(Context)} 代替。
	 */
	@Deprecated
	public static Map<String, String> getLinkInfo(Context context) throws Exception {

		Cursor cursor = context.getContentResolver().query(PstoreContract.LinkInfo.CONTENT_URI, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			Map<String, String> linkInfoMap = new HashMap<String, String>();
			linkInfoMap.put("is_internet", cursor.getString(cursor.getColumnIndex("is_internet")));
			linkInfoMap.put("pstore_address", cursor.getString(cursor.getColumnIndex("pstore_address")));

			cursor.close();
			return linkInfoMap;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	@Deprecated
	public static String getHost(Context context) throws Exception {
		Cursor cursor = context.getContentResolver().query(PstoreContract.LinkInfo.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			String host = cursor.getString(cursor.getColumnIndex("pstore_address"));
			cursor.close();
			return host;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	@Deprecated
	public static String getIP(Context context) throws Exception {
		String ip;
		String host = getHost(context);
		if ( null != host ){
			ip = host.substring(0, host.indexOf(":"));
			return ip;
		}else{
			return null;
		}
	}
}
