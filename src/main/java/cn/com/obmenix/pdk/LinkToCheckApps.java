package cn.com.obmenix.pdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.obmenix.pdk.exception.PstoreException;

/**
 * 
 * 人员/车辆核查组件.
 * <h1>申明:</h1>
 * 本类的schemes/host/params的修改会影响对应的终端,不可随意修改,否则会导致应用无法唤醒!
 *
 */
public class LinkToCheckApps {

	/**
	 * Compared against the incoming URI scheme in parseParams; it is not final, so reassigning it
	 * changes which scheme the parser accepts, while both URI templates still begin with their own
	 * literal check scheme.
	 */
	public static String SCHEME_CHECK = "check";

	/**
	 * 人员核查url
	 * 
	 * <p>
	 * 参数列表：<br>
	 * 1、身份证号：idcard
	 * </p>
	 * 
	 */
	public static String URI_PERSON_CHECK = "check://person?idcard=%s";

	/**
	 * 车辆核查URL
	 *
	 * <p>
	 * 参数列表：<br>
	 * 1、车牌号：lpn<br>
	 * 2、车牌种类：lpt<br>
	 * 3、车架号：vin
	 * </p>
	 * 
	 */
	public static String URI_VEHICLE_CHECK = "check://vehicle?lpn=%s&lpt=%s&vin=%s";

	/**
	 * 请求码，人员核查
	 * 
	 */
	public static final int REQUEST_CODE_PERSON_CHECK = 1000;

	/**
	 * 请求码，车辆核查
	 * 
	 */
	public static final int REQUEST_CODE_VEHICLE_CHECK = 1001;

	private static String generatePersonCheckLinkUri(String idCard) {
		return String.format(URI_PERSON_CHECK, idCard);
	}

	private static String generateVehicleCheckLinkUri(String licensePlateNumber, String licensePlateType, String vehicleIdentificationNumber) {
		return String.format(URI_VEHICLE_CHECK, licensePlateNumber, licensePlateType, vehicleIdentificationNumber);
	}

	/**
	 * 人员核查
	 * 
	 * @param activity
	 *            调用者.
	 * @param idCard
	 *            身份证号
	 * @param onLinkAppReturnListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToPersonCheckApps(Activity activity, String idCard, OnCheckedListener onLinkAppReturnListener) {
		// Request code 1000 marks this launch so that onActivityResult sends the answer down its
		// person branch.
		return linkToCheckApps(activity, Uri.parse(generatePersonCheckLinkUri(idCard)), REQUEST_CODE_PERSON_CHECK, onLinkAppReturnListener);
	}

	/**
	 * 人员核查
	 * 
	 * @param fragment
	 *            调用者.
	 * @param idCard
	 *            身份证号
	 * @param onLinkAppReturnListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToPersonCheckApps(Fragment fragment, String idCard, OnCheckedListener onLinkAppReturnListener) {
		return linkToCheckApps(fragment, Uri.parse(generatePersonCheckLinkUri(idCard)), REQUEST_CODE_PERSON_CHECK, onLinkAppReturnListener);
	}

	/**
	 * 人员核查
	 * 
	 * @param fragment
	 *            调用者.
	 * @param idCard
	 *            身份证号
	 * @param onLinkAppReturnListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToPersonCheckApps(android.support.v4.app.Fragment fragment, String idCard, OnCheckedListener onLinkAppReturnListener) {
		return linkToCheckApps(fragment, Uri.parse(generatePersonCheckLinkUri(idCard)), REQUEST_CODE_PERSON_CHECK, onLinkAppReturnListener);
	}

	/**
	 * 车辆核查
	 * 
	 * @param activity
	 *            调用者.
	 * @param licensePlateNumber
	 *            车牌号.
	 * @param licensePlateType
	 *            车牌种类.
	 * @param vehicleIdentificationNumber
	 *            车架号.
	 * @param onCheckedListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToVehicleCheckApps(Activity activity, String licensePlateNumber, String licensePlateType, String vehicleIdentificationNumber,
			OnCheckedListener onCheckedListener) {
		// Request code 1001 routes the answer to the vehicle branch of onActivityResult; the three
		// vehicle overloads differ only in which caller type starts the activity.
		return linkToCheckApps(activity, Uri.parse(generateVehicleCheckLinkUri(licensePlateNumber, licensePlateType, vehicleIdentificationNumber)),
				REQUEST_CODE_VEHICLE_CHECK, onCheckedListener);
	}

	/**
	 * 车辆核查
	 * 
	 * @param fragment
	 *            调用者.
	 * @param licensePlateNumber
	 *            车牌号.
	 * @param licensePlateType
	 *            车牌种类.
	 * @param vehicleIdentificationNumber
	 *            车架号.
	 * @param onCheckedListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToVehicleCheckApps(Fragment fragment, String licensePlateNumber, String licensePlateType, String vehicleIdentificationNumber,
			OnCheckedListener onCheckedListener) {
		return linkToCheckApps(fragment, Uri.parse(generateVehicleCheckLinkUri(licensePlateNumber, licensePlateType, vehicleIdentificationNumber)),
				REQUEST_CODE_VEHICLE_CHECK, onCheckedListener);
	}

	/**
	 * 车辆核查
	 * 
	 * @param fragment
	 *            调用者.
	 * @param licensePlateNumber
	 *            车牌号.
	 * @param licensePlateType
	 *            车牌种类.
	 * @param vehicleIdentificationNumber
	 *            车架号.
	 * @param onCheckedListener
	 *            回调.
	 * @return 是否调用成功
	 */
	public static boolean linkToVehicleCheckApps(android.support.v4.app.Fragment fragment, String licensePlateNumber, String licensePlateType,
			String vehicleIdentificationNumber, OnCheckedListener onCheckedListener) {
		return linkToCheckApps(fragment, Uri.parse(generateVehicleCheckLinkUri(licensePlateNumber, licensePlateType, vehicleIdentificationNumber)),
				REQUEST_CODE_VEHICLE_CHECK, onCheckedListener);
	}

	/**
	 * Returns true as soon as the intent is handed off, and the outcome arrives later through
	 * onActivityResult. Any exception from the launch, such as no app handling the check scheme,
	 * is reported once to onError with a fixed message and returns false, so the listener must be
	 * non-null.
	 */
	private static boolean linkToCheckApps(Activity activity, Uri uri, int requestCode, OnCheckedListener onCheckedListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onCheckedListener.onError(new PstoreException("终端中未注册任何\"核查\"应用", e));
			return false;
		}
	}

	/**
	 * Same flow as the Activity variant, but the fragment starts the activity, so the platform
	 * delivers the result to that fragment's onActivityResult.
	 */
	private static boolean linkToCheckApps(Fragment fragment, Uri uri, int requestCode, OnCheckedListener onCheckedListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			fragment.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onCheckedListener.onError(new PstoreException("终端中未注册任何\"核查\"应用", e));
			return false;
		}
	}

	/**
	 * Same flow for the support-library Fragment, whose own onActivityResult receives the result.
	 */
	private static boolean linkToCheckApps(android.support.v4.app.Fragment fragment, Uri uri, int requestCode, OnCheckedListener onCheckedListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			fragment.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onCheckedListener.onError(new PstoreException("终端中未注册任何\"核查\"应用", e));
			return false;
		}
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface OnCheckedListener {

		/**
		 * 完成.
		 * 
		 * @param values
		 */
		void onComplete(Bundle values);

		/**
		 * 取消.
		 */
		void onCancel();

		/**
		 * 错误.
		 *
		 */
		void onError(PstoreException e);

	}

	/** 从核查应用返回的处理方法 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, OnCheckedListener onCheckedListener) {
		// 人员核查
		if (requestCode == REQUEST_CODE_PERSON_CHECK) {
			// With RESULT_OK, data must be non-null. An "error" extra holding a PstoreException
			// takes precedence over success; otherwise all extras go to onComplete. Result codes
			// other than OK and CANCELED trigger no callback.
			if (resultCode == Activity.RESULT_OK) {
				PstoreException e = (PstoreException) data.getSerializableExtra("error");
				if (e != null) {
					onCheckedListener.onError(e);
				} else {
					onCheckedListener.onComplete(data.getExtras());
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				onCheckedListener.onCancel();
			}
			// 车辆核查
		} else if (requestCode == REQUEST_CODE_VEHICLE_CHECK) {
			// Handled exactly like the person branch. A request code matching neither 1000 nor
			// 1001 falls through with no callback and no exception, unlike
			// LinkToApps.onActivityResult, which throws.
			if (resultCode == Activity.RESULT_OK) {
				PstoreException e = (PstoreException) data.getSerializableExtra("error");
				if (e != null) {
					onCheckedListener.onError(e);
				} else {
					onCheckedListener.onComplete(data.getExtras());
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				onCheckedListener.onCancel();
			}
		}
	}

	/**
	 * 被调用的核查应用解析调用参数.
	 */
	public static class ParseInCheckApps {

		/**
		 * Runs in the launched app on its incoming intent and throws IllegalArgumentException for
		 * a non-VIEW action, a scheme other than SCHEME_CHECK, or an unknown host. The intent must
		 * carry a data URI. getQueryParameter decodes each value and returns null for a missing
		 * key, which is stored as a null entry.
		 */
		public static Bundle parseParams(Intent intent) throws IllegalArgumentException {
			// 非法的Action
			if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
				throw new IllegalArgumentException("Illegal action: " + intent.getAction());
			}

			// 获取调用者打开应用携带的数据
			Uri uri = intent.getData();
			// 获取协议类型
			String scheme = uri.getScheme();
			// 获取主机名
			String host = uri.getHost();

			// 核查协议
			if (SCHEME_CHECK.equals(scheme)) {
				if (Host.PERSON.value.equals(host)) {
					// 获取数据
					String idCard = uri.getQueryParameter(Param.IDCARD.getValue());
					// 设置数据
					Bundle data = new Bundle();
					// The "host" key tells the receiver which lookup was asked for, because the
					// bundle otherwise holds only that host's parameters, for example
					// {host=person, idcard=X1}.
					data.putString("host", Host.PERSON.value);
					data.putString(Param.IDCARD.getValue(), idCard);
					return data;
				} else if (Host.VEHICLE.value.equals(host)) {
					// 获取数据
					String lpn = uri.getQueryParameter(Param.LPN.getValue());
					String lpt = uri.getQueryParameter(Param.LPT.getValue());
					String vin = uri.getQueryParameter(Param.VIN.getValue());
					// 设置数据
					Bundle data = new Bundle();
					// The vehicle URI from the example above yields {host=vehicle, lpn=A123,
					// lpt=02, vin=V9}.
					data.putString("host", Host.VEHICLE.value);
					data.putString(Param.LPN.getValue(), lpn);
					data.putString(Param.LPT.getValue(), lpt);
					data.putString(Param.VIN.getValue(), vin);
					return data;
				} else {
					throw new IllegalArgumentException("Illegal host: " + host);
				}
			} else {
				throw new IllegalArgumentException("Illegal scheme: " + scheme);
			}

		}

	}

	/**
	 * 参数枚举.
	 * 
	 */
	public enum Param {

		/**
		 * 身份证号
		 */
		IDCARD("idcard", "idcard", "身份证号"),

		/**
		 * 车牌号
		 */
		LPN("lpn", "license plate number", "车牌号"),

		/**
		 * 车牌种类（号牌种类）
		 */
		LPT("lpt", "license plate type", "车牌种类"),

		/**
		 * 车架号
		 */
		VIN("vin", "vehicle identification number", "车架号");

		/**
		 * value is the query key written in the URI templates and read back by parseParams, so it
		 * must equal the key in the matching template; desc and cnDesc are labels only.
		 */
		private Param(String value, String desc, String cnDesc) {
			this.value = value;
			this.desc = desc;
			this.cnDesc = cnDesc;
		}

		public String getValue() {
			return value;
		}

		public String getDesc() {
			return desc;
		}

		public String getCnDesc() {
			return cnDesc;
		}

		private String value;
		private String desc;
		private String cnDesc;

	}

	/**
	 * 预设的主机地址
	 * 
	 */
	public enum Host {

		/**
		 * 人员核查
		 */
		PERSON("person", "person check", "人员核查"),

		/**
		 * 车辆核查
		 */
		VEHICLE("vehicle", "vehicle check", "车辆核查");

		/**
		 * value is the URI host that the templates write and parseParams matches, and it is also
		 * stored under "host" in the parsed bundle.
		 */
		private Host(String value, String desc, String cnDesc) {
			this.value = value;
			this.desc = desc;
			this.cnDesc = cnDesc;
		}

		public String getValue() {
			return value;
		}

		public String getDesc() {
			return desc;
		}

		public String getCnDesc() {
			return cnDesc;
		}

		private String value;
		private String desc;
		private String cnDesc;

	}

}
