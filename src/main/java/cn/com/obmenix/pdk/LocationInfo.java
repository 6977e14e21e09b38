/*
 * Reads location data from the Pstore content provider and turns it into string maps or
 * coordinates. Each query method asks PstoreContract.LocationInfo.CONTENT_URI for rows, copies
 * every column of the first row into a HashMap, closes the cursor, and returns null when the
 * cursor is null or has no rows. The three query methods differ only in the fixed word they pass
 * as the selection argument. get then parses a map from either location query into a {longitude,
 * latitude} array.
 */
package cn.com.obmenix.pdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

import java.util.HashMap;
import java.util.Map;

public class LocationInfo { 
	
	/**
	 * Private so the class, which has only static methods, is never instantiated.
	 */
	private LocationInfo () {
		// To do nothing.
	}
	
	public static Map<String,String> getLocationInfo(Context context) throws Exception {
		Map<String,String> map = null;
		ContentResolver resolver = context.getContentResolver();
		// The selection is null here, while the two other queries pass a fixed word; in every case
		// only the first row is copied.
		Cursor cursor = resolver.query(PstoreContract.LocationInfo.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	map = new HashMap<String,String>(); 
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
	
	public static Map<String,String> getLastLocationInfo(Context context) throws Exception {
		Map<String,String> map = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.LocationInfo.CONTENT_URI, null, "last_location", null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	map = new HashMap<String,String>(); 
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
	
	/**
	 * Values are read with getString, so the map keys are the provider's column names and every
	 * value is a string or null.
	 */
	protected static Map<String, String> getGaodeServiceUrls(Context context) throws Exception {
		Map<String,String> map = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(PstoreContract.LocationInfo.CONTENT_URI, null, "address_query_url", null, null);
        if (cursor != null && cursor.moveToFirst()) {
        	map = new HashMap<String,String>(); 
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

	/**
	 * Returns {longitude, latitude}. Both values are parsed before either is stored, so one bad
	 * value, or a missing one, leaves both at 0.0. For example, "120.1" and "abc" give {0.0, 0.0}.
	 */
	public static double[] get(Map<String,String> map) {
		// Java fills a new double array with zeros, so a null map also returns {0.0, 0.0}.
		double[] location = new double[2];
		if (map != null) {
			String longitudeStr = map.get("longitude");
			String latitudeStr = map.get("latitude");
			try {
				double longitude = Double.parseDouble(longitudeStr);
				double latitude = Double.parseDouble(latitudeStr);
				location[0] = longitude;
				location[1] = latitude;
			} catch (NumberFormatException | NullPointerException e) {
				e.printStackTrace();
			}
		}
		return location;
	}
	
}
