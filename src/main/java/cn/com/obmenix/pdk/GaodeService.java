/*
 * Wraps the Gaode web services for coordinate conversion, reverse address lookup and cell-tower
 * positioning. The constructor loads three URL format strings from LocationInfo once. Each query
 * method fills one of them with String.format, sends it with HttpUtils.get on an AsyncTask, and
 * reports back through its listener's onSuccessful or onFailed on the main thread. Address lookup
 * from raw coordinates chains two requests: convertCoordinate first, then
 * getAddressByGaodeCoordinate with the first converted point. locateByGpsOrBaseStations chooses
 * between that chain and locateByBaseStations, whose tower parameters come from generateBTS.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import cn.com.obmenix.models.gaode.AddressQueryResult;
import cn.com.obmenix.models.gaode.CellLocationQueryResult;
import cn.com.obmenix.models.gaode.CoordinateConversionResult;
import cn.com.obmenix.models.gaode.CoordinateResult;
import cn.com.obmenix.pdk.utils.HttpUtils;
import cn.com.obmenix.pdk.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高德地图服务类，提供坐标转换、地址获取，以及基站定位等功能
 */
public class GaodeService {

	private static final String TAG = GaodeService.class.getSimpleName();

	/**
	 * 高德坐标转换服务接口
	 */
	public interface OnCoordinateConversionListener {
		void onSuccessful(CoordinateConversionResult result, String requestData);

		void onFailed(String failedReason);
	}

	/**
	 * 高德地址查询服务接口
	 */
	public interface OnAddressQueryListener {
		void onSuccessful(AddressQueryResult result, String requestData);

		void onFailed(String failedReason);
	}

	/**
	 * 高德基站定位查询服务接口
	 */
	public interface OnCellLocationQueryListener {
		void onSuccessful(CellLocationQueryResult result, String requestData);

		void onFailed(String failedReason);
	}

	/**
	 * Kept for the later telephony and location lookups. The three URLs below are format strings
	 * that the query methods fill in, and the constructor checks once that none is empty.
	 */
	private Context mContext;
	private String mCoordinateConversionUrl;
	private String mAddressQueryUrl;
	private String mCellLocationUrl;

	/**
	 * 构造函数。
	 *
	 * @param context Context context
	 *
	 * @throws Exception 如果获取高德服务URL失败或URL为空，均会抛出异常
	 */
	public GaodeService(Context context) throws Exception {
		mContext = context;

		//获取高德服务地址
		Map<String, String> map = LocationInfo.getGaodeServiceUrls(context);
		// Each missing or empty URL stops construction with a RuntimeException, so every instance
		// that gets built holds all three format strings.
		if (map == null) {
			throw new RuntimeException("Error: get gaode service urls failed.");
		}

		mCoordinateConversionUrl = map.get("coordinate_conversion_url");
		if (TextUtils.isEmpty(mCoordinateConversionUrl)) {
			throw new RuntimeException("Error: coordinate conversion url is empty.");
		}

		mAddressQueryUrl = map.get("address_query_url");
		if (TextUtils.isEmpty(mAddressQueryUrl)) {
			throw new RuntimeException("Error: address query url is empty.");
		}

		mCellLocationUrl = map.get("cell_location_url");
		if (TextUtils.isEmpty(mCellLocationUrl)) {
			throw new RuntimeException("Error: cell location url is empty.");
		}
	}

	/**
	 * 坐标转换
	 *
	 * @param coordinateList   CoordinateResult 列表
	 * @param conversionListener OnCoordinateConversionListener
	 */
	public void convertCoordinate(List<CoordinateResult> coordinateList, final OnCoordinateConversionListener conversionListener) {
		// An empty list would leave no coordinates to join, and sb.substring(1) below would throw
		// on the empty builder.
		if (coordinateList == null || coordinateList.isEmpty()) {
			conversionListener.onFailed("Error: parameter 'coordinateList' can not be null or empty.");
			return;
		}

		// Points are joined as "lon,lat" pairs separated by ";". For (116.1, 39.9) and (116.2,
		// 40.0) the builder holds ";116.1,39.9;116.2,40.0", and substring(1) drops the leading
		// separator.
		StringBuilder sb = new StringBuilder();
		for (CoordinateResult coordinate : coordinateList)
			sb.append(";").append(coordinate.getLongitude()).append(",").append(coordinate.getLatitude());

		final String url = String.format(mCoordinateConversionUrl, sb.substring(1));
		Log.w(TAG, "convertCoordinate: " + url);
		// The HTTP call runs in doInBackground, off the main thread. onPostExecute runs on the
		// main thread, so listener callbacks arrive there, and a null listener simply discards the
		// outcome.
		new AsyncTask<String, Void, HttpUtils.Result>() {
			@Override
			protected HttpUtils.Result doInBackground(String... params) {
				return HttpUtils.get(params[0]);
			}

			@Override
			protected void onPostExecute(HttpUtils.Result result) {
				if (conversionListener != null) {
					if (result != null && result.isOK()) {
						String content = result.getContent();
						Log.i(TAG, "convertCoordinate: " + content);
						// An HTTP success can still carry a failed conversion status, so the
						// parsed result is checked before onSuccessful is called.
						CoordinateConversionResult coordinateResult = CoordinateConversionResult.newInstance(content);
						if (coordinateResult.isConvertSuccessful()) {
							conversionListener.onSuccessful(coordinateResult, content);
						} else {
							conversionListener.onFailed("Convert failed, status code: " + coordinateResult.getStatus());
						}
					} else if (result == null) {
						conversionListener.onFailed("Error: no response.");
					} else {
						conversionListener.onFailed(result.getStatusCode() + ":" + result.getStatusMessage());
					}
				}
			}
		}.execute(url);
	}

	/**
	 * 坐标转换
	 *
	 * @param longitude          经度
	 * @param latitude           纬度
	 * @param conversionListener OnCoordinateConversionListener
	 */
	public void convertCoordinate(double longitude, double latitude, OnCoordinateConversionListener conversionListener) {
		// Wraps the single point in a one-element list so that both overloads share the same
		// request and callback path.
		List<CoordinateResult> list = new ArrayList<>();
		list.add(CoordinateResult.newInstance(longitude, latitude));
		convertCoordinate(list, conversionListener);
	}

	/**
	 * 根据高德坐标获取地址名称
	 *
	 * @param longitude          经度
	 * @param latitude           纬度
	 * @param queryListener OnAddressQueryListener
	 */
	public void getAddressByGaodeCoordinate(double longitude, double latitude, final OnAddressQueryListener queryListener) {
		// The format string receives longitude first, then latitude, in that argument order.
		// Unlike convertCoordinate, no result status is checked before onSuccessful is called.
		final String url = String.format(mAddressQueryUrl, longitude, latitude);
		Log.w(TAG, "getAddress: " + url);
		new AsyncTask<String, Void, HttpUtils.Result>() {
			@Override
			protected HttpUtils.Result doInBackground(String... params) {
				return HttpUtils.get(params[0]);
			}

			@Override
			protected void onPostExecute(HttpUtils.Result result) {
				if (queryListener != null) {
					if (result != null && result.isOK()) {
						String content = result.getContent();
						Log.i(TAG, "getAddress: " + content);
						queryListener.onSuccessful(AddressQueryResult.newInstance(content), content);
					} else if (result == null) {
						queryListener.onFailed("Error: no response.");
					} else {
						queryListener.onFailed(result.getStatusCode() + ":" + result.getStatusMessage());
					}
				}
			}
		}.execute(url);
	}

	/**
	 * 通过默认坐标系的经纬度获取地址
	 *
	 * @param originalLongitude 默认坐标系的经度
	 * @param originalLatitude  默认坐标系的纬度
	 * @param queryListener     OnAddressQueryListener
	 */
	public void getAddressByOriginalCoordinate(double originalLongitude, double originalLatitude, final OnAddressQueryListener queryListener) {
		//先转换坐标系
		convertCoordinate(originalLongitude, originalLatitude, new OnCoordinateConversionListener() {
			// convertCoordinate calls onSuccessful only after isConvertSuccessful holds, so this
			// check passes here.
			@Override
			public void onSuccessful(CoordinateConversionResult result, String requestData) {
				//判断是否已经转换成功
				if (result.isConvertSuccessful()) {
					List<CoordinateResult> list = result.getCoordinateResultList();
					if (list != null && !list.isEmpty()) {
						// Only the first converted point is used. The service returns coordinates
						// as strings, and both must parse as doubles before the second request
						// starts with the same listener.
						CoordinateResult item = list.get(0);
						double longitude, latitude;
						try {
							longitude = Double.parseDouble(item.getLongitude());
							latitude = Double.parseDouble(item.getLatitude());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							// The raw strings are reported so the caller can see which value
							// failed to parse, and the return keeps the address request from
							// running.
							queryListener.onFailed("NumberFormatException: " + "longitude = " + item.getLongitude() + ", latitude = " + item.getLatitude());
							return;
						}
						getAddressByGaodeCoordinate(longitude, latitude, queryListener);
					} else {
						queryListener.onFailed("Conversion result is empty.");
					}
				}
			}

			@Override
			public void onFailed(String failedReason) {
				// Conversion failures pass straight to the address listener, so a caller of this
				// chain gets one onFailed for a failure at either stage.
				queryListener.onFailed(failedReason);
			}
		});
	}

	/**
	 * 根据位置信息Map获取地址
	 * @param map 包含经纬度的位置信息Map
	 * @param queryListener OnAddressQueryListener
	 */
	public void getAddressByLocationInfo(Map<String, String> map, final OnAddressQueryListener queryListener) {
		if (map == null) {
			queryListener.onFailed("Get location error: location info map is null.");
		} else {
			//经纬度为GPS系坐标，需要先转换到高德坐标系
			double[] location = LocationInfo.get(map);
			getAddressByOriginalCoordinate(location[0], location[1], queryListener);
		}
	}

	/**
	 * 获取当前位置的地址
	 *
	 * @param queryListener OnAddressQueryListener
	 *
	 * @throws Exception 获取位置信息出错时抛出异常
	 */
	public void getAddressByCurrentLocationCoordinate(final OnAddressQueryListener queryListener) throws Exception {
		// A null location map is not thrown; getAddressByLocationInfo reports it through
		// queryListener.onFailed.
		getAddressByLocationInfo(LocationInfo.getLocationInfo(mContext), queryListener);
	}

	/**
	 * 获取最后一次定位位置的地址
	 *
	 * @param queryListener OnAddressQueryListener
	 *
	 * @throws Exception 获取位置信息出错时抛出异常
	 */
	public void getAddressByLastLocationCoordinate(OnAddressQueryListener queryListener) throws Exception {
		//经纬度为GPS系坐标，需要先转换到高德坐标系
		getAddressByLocationInfo(LocationInfo.getLastLocationInfo(mContext), queryListener);
	}

	/**
	 * 基站定位
	 *
	 * @param queryListener OnCellLocationQueryListener
	 */
	public void locateByBaseStations(final OnCellLocationQueryListener queryListener) {
		String imei = TelephonyUtils.getDeviceId(mContext);
		//从手机获得网络信息
		int cellOrWifi = 0;  //0:基站定位，1:wifi定位
		int cdmaOrGsm = TelephonyUtils.isCDMA(mContext) ? 1 : 0; //0:GSM网络，1:CDMA网络
		String bts = generateBTS(mContext); // 以逗号分隔的基站参数
		String networkType = TelephonyUtils.getNetworkTypeName(mContext);
		// Placeholders are filled in order: positioning mode 0 (cell), the device id, 1 for CDMA
		// or 0 for GSM, the generateBTS string, and the network type name.
		final String url = String.format(mCellLocationUrl, cellOrWifi, imei, cdmaOrGsm, bts, networkType);
		Log.w(TAG, "getPosition: " + url);
		new AsyncTask<String, Void, HttpUtils.Result>() {
			@Override
			protected HttpUtils.Result doInBackground(String... params) {
				return HttpUtils.get(params[0]);
			}

			@Override
			protected void onPostExecute(HttpUtils.Result result) {
				if (queryListener != null) {
					if (result != null && result.isOK()) {
						String content = result.getContent();
						Log.i(TAG, "locateByBaseStations: " + content);
						queryListener.onSuccessful(CellLocationQueryResult.newInstance(content), content);
					} else if (result == null) {
						queryListener.onFailed("Error: no response.");
					} else {
						queryListener.onFailed(result.getStatusCode() + ":" + result.getStatusMessage());
					}
				}
			}
		}.execute(url);
	}

	/**
	 * 优先使用GPS或基站定位到当前位置，再获取地址
	 *
	 * @param addressQueryListener OnAddressQueryListener
	 * @param posQueryListener     OnCellLocationQueryListener
	 *
	 * @throws Exception 获取位置信息出错时抛出异常
	 */
	public void locateByGpsOrBaseStations(OnAddressQueryListener addressQueryListener, OnCellLocationQueryListener posQueryListener) throws Exception {
		//优先使用GPS定位信息，没有再使用基站定位
		double[] location = LocationInfo.get(LocationInfo.getLocationInfo(mContext));
		// An exact (0, 0) pair counts as having no GPS fix. Only one of the two listeners is then
		// used: posQueryListener for the cell lookup, or addressQueryListener for the address
		// chain.
		if (location[0] == 0 && location[1] == 0) {
			//如果GPS定位信息没有，再尝试基站定位
			locateByBaseStations(posQueryListener);
		} else {
			//如果有GPS定位信息，查询地址
			getAddressByOriginalCoordinate(location[0], location[1], addressQueryListener);
		}
	}

	/**
	 * 生成请求定位的基站参数。
	 * 包括运营商代码，位置区域码，小区识别，及手机信号强度。
	 *
	 * @param context Context context
	 *
	 * @return GSM网络形如'mcc,mnc,lac,cid,dbm'，CDMA网络形如'sid,nid,bid,,,dbm'的字符串
	 */
	public String generateBTS(Context context) {
		// The signal strength is appended as the last field in both output formats.
		int rssi = TelephonyUtils.getMobileDbm(context);
		CellLocation cellLocation = TelephonyUtils.getCellLocation(context);
		if (cellLocation instanceof GsmCellLocation) {
			String mcc = "";
			String mnc;
			String[] mccmnc = TelephonyUtils.getMCCMNC(context);
			// Without an MCC/MNC pair both fields stay empty, so a GSM cell with lac 1, cid 2 and
			// rssi -80 yields ",,1,2,-80".
			if (mccmnc != null) {
				mcc = mccmnc[0];
				mnc = mccmnc[1];
			} else {
				mnc = "";
			}
			GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
			return String.format("%s,%s,%s,%s,%s", mcc, mnc, String.valueOf(gsmLocation.getLac()),
					String.valueOf(gsmLocation.getCid()), rssi);
		}
		// Any cell location that is neither GSM nor CDMA ends with a RuntimeException instead of a
		// string.
		if (!(cellLocation instanceof CdmaCellLocation)) {
			throw new RuntimeException("Unknown type of cell location: " + cellLocation.getClass().getSimpleName());
		}
		CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
		// The two empty fields keep the CDMA string at six fields, so sid 1, nid 2, bid 3 and rssi
		// -90 give "1,2,3,,,-90".
		return String.format("%s,%s,%s,%s,%s,%s", String.valueOf(cdmaLocation.getSystemId()),
				String.valueOf(cdmaLocation.getNetworkId()), String.valueOf(cdmaLocation.getBaseStationId()), "", "",
				rssi);
	}
}
