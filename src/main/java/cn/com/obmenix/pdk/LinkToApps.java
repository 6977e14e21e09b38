package cn.com.obmenix.pdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.com.obmenix.pdk.exception.PstoreException;

/**
 * 执法管理端互相调用.
* <h1>申明:</h1>
* 本类的schemes/host/params的修改会影响对应的终端,不可随意修改,否则会导致应用无法唤醒!
 *
 */
public class LinkToApps {

	/**
	 * 启动预警应用
	 * 
	 * @param activity
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToWarningApp(Activity activity, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		// Each public entry point only picks a Scheme or Host and a caller type. That choice also
		// fixes the request code that onActivityResult later dispatches on, here 2000 for WARNING.
		return linkToApps(activity, Scheme.WARNING, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动预警应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToWarningApp(Fragment fragment, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.WARNING, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动预警应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToWarningApp(android.support.v4.app.Fragment fragment, String id, String title, String desc,
			OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.WARNING, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动通知应用
	 * 
	 * @param activity
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToNotificationApp(Activity activity, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(activity, Scheme.NOTIFICATION, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动通知应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToNotificationApp(Fragment fragment, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.NOTIFICATION, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动通知应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToNotificationApp(android.support.v4.app.Fragment fragment, String id, String title, String desc,
			OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.NOTIFICATION, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动待办应用
	 * 
	 * @param activity
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToTodoApp(Activity activity, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(activity, Scheme.TODO, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动待办应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToTodoApp(Fragment fragment, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.TODO, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动待办应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToTodoApp(android.support.v4.app.Fragment fragment, String id, String title, String desc,
			OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.TODO, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param activity
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToOtherApp(Activity activity, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(activity, Scheme.OTHER, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToOtherApp(Fragment fragment, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.OTHER, id, title, desc, onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToOtherApp(android.support.v4.app.Fragment fragment, String id, String title, String desc,
			OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Scheme.OTHER, id, title, desc, onLinkAppReturnListener);
	}

	/***
	 * 生成链接url
	 * 
	 * @param scheme
	 * @param host
	 * @param desc
	 * @param params
	 *            由按照{@link Param}的顺序[id, title]组成
	 * @return
	 */
	private static String generateLinkUri(String scheme, String host, String desc, String... params) {
		String uri;
		// Exactly two params gives the full id/title/desc query. Any other count gives the short
		// form with only desc. The null check guards an explicit null array; calling with no extra
		// arguments passes an empty array, which also takes the else branch.
		if (params != null && params.length == 2) {
			// The keys id, title and desc are the same strings Param holds and ParseInApps reads
			// back, so they must change together. The caller's values are encoded, and
			// getQueryParameter decodes them.
			uri = String.format("%1$s://%2$s?id=%3$s&title=%4$s&desc=%5$s", scheme, Uri.encode(host), Uri.encode(params[0]), Uri.encode(params[1]),
					Uri.encode(desc));
		} else {
			uri = String.format("%1$s://%2$s?desc=%3$s", scheme, host, desc);
		}
		Log.i(LinkToApps.class.getSimpleName(), "generateLinkUri: " + uri);
		return uri;
	}

	/**
	 * 启动扫一扫应用
	 * 
	 * @param activity
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToRichScanApp(Activity activity, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(activity, Host.RICH_SCAN, onLinkAppReturnListener);
	}

	/**
	 * 启动扫一扫应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToOtherApp(Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		// This and the next overload are named linkToOtherApp but open Host.RICH_SCAN with request
		// code 3001. Only the parameter count separates them from the linkToOtherApp overloads
		// that take id, title and desc.
		return linkToFunctionApps(fragment, Host.RICH_SCAN, onLinkAppReturnListener);
	}

	/**
	 * 启动扫一扫应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToOtherApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.RICH_SCAN, onLinkAppReturnListener);
	}

	/**
	 * 启动搜一搜应用
	 * 
	 * @param activity
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToSearchApp(Activity activity, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(activity, Host.SEARCH, onLinkAppReturnListener);
	}

	/**
	 * 启动搜一搜应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToSearchApp(Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.SEARCH, onLinkAppReturnListener);
	}

	/**
	 * 启动搜一搜应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToSearchApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.SEARCH, onLinkAppReturnListener);
	}

	/**
	 * 启动拍一拍应用
	 * 
	 * @param activity
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToShotApp(Activity activity, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(activity, Host.SHOT, onLinkAppReturnListener);
	}

	/**
	 * 启动拍一拍应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToShotApp(Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.SHOT, onLinkAppReturnListener);
	}

	/**
	 * 启动拍一拍应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToShotApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.SHOT, onLinkAppReturnListener);
	}

	/**
	 * 启动添加朋友应用
	 * 
	 * @param activity
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToAddFriendApp(Activity activity, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(activity, Host.ADD_FRIEND, onLinkAppReturnListener);
	}

	/**
	 * 启动添加朋友应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToAddFriendApp(Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.ADD_FRIEND, onLinkAppReturnListener);
	}

	/**
	 * 启动添加朋友应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToAddFriendApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.ADD_FRIEND, onLinkAppReturnListener);
	}

	/**
	 * 启动附近的人应用
	 * 
	 * @param activity
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToNearbyApp(Activity activity, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(activity, Host.NEARBY, onLinkAppReturnListener);
	}

	/**
	 * 启动附近的人应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToNearbyApp(Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.NEARBY, onLinkAppReturnListener);
	}

	/**
	 * 启动附近的人应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static boolean linkToNearbyApp(android.support.v4.app.Fragment fragment, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToFunctionApps(fragment, Host.NEARBY, onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param activity
	 *            调用者
	 * @param scheme
	 *            应用uri的scheme
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToApps(Activity activity, Scheme scheme, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		// The request code comes from the Scheme, so results return under 2000 to 2003 and must be
		// passed to onActivityResult to reach the listener.
		return linkToApps(activity, Uri.parse(generateLinkUri(scheme.getValue(), id, desc, id, title)), scheme.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param scheme
	 *            应用uri的scheme
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToApps(Fragment fragment, Scheme scheme, String id, String title, String desc, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Uri.parse(generateLinkUri(scheme.getValue(), id, desc, id, title)), scheme.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * 启动其他应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param scheme
	 *            应用uri的scheme
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToApps(android.support.v4.app.Fragment fragment, Scheme scheme, String id, String title, String desc,
			OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Uri.parse(generateLinkUri(scheme.getValue(), id, desc, id, title)), scheme.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * 启动预设的应用
	 * 
	 * @param activity
	 *            调用者
	 * @param host
	 *            主机地址
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToFunctionApps(Activity activity, Host host, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(activity, Uri.parse(generateLinkUri(Scheme.FUNCTION.getValue(), host.getValue(), host.getCnDesc())), host.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * 启动预设的应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param host
	 *            主机地址
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToFunctionApps(Fragment fragment, Host host, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Uri.parse(generateLinkUri(Scheme.FUNCTION.getValue(), host.getValue(), host.getCnDesc())), host.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * 启动预设的应用
	 * 
	 * @param fragment
	 *            调用者
	 * @param host
	 *            主机地址
	 * @param onLinkAppReturnListener
	 *            回调
	 * @return 是否调用成功
	 */
	public static boolean linkToFunctionApps(android.support.v4.app.Fragment fragment, Host host, OnLinkAppReturnListener onLinkAppReturnListener) {
		return linkToApps(fragment, Uri.parse(generateLinkUri(Scheme.FUNCTION.getValue(), host.getValue(), host.getCnDesc())), host.getRequestCode(),
				onLinkAppReturnListener);
	}

	/**
	 * The message shows the desc value and falls back to the whole URI only when the query has no
	 * desc key.
	 */
	private static String generateErrorMessage(Uri uri) {
		String desc = uri.getQueryParameter(Param.DESC.value);
		return String.format("未找到匹配<%s>的页面", desc == null ? uri.toString() : desc);
	}

	/**
	 * Returns true once the Intent is handed to the system; the real outcome arrives later through
	 * onActivityResult. Any exception is reported to onError right away and gives false, typically
	 * ActivityNotFoundException when no installed app handles the scheme and host. The listener is
	 * used only on this failure path, and there it must not be null.
	 */
	private static boolean linkToApps(Activity activity, Uri uri, int requestCode, OnLinkAppReturnListener onLinkAppReturnListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onLinkAppReturnListener.onError(new PstoreException(generateErrorMessage(uri), e));
			return false;
		}
	}

	/**
	 * The result is delivered to this fragment's onActivityResult. That method has to forward it
	 * to LinkToApps.onActivityResult before any listener callback fires.
	 */
	private static boolean linkToApps(Fragment fragment, Uri uri, int requestCode, OnLinkAppReturnListener onLinkAppReturnListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			fragment.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onLinkAppReturnListener.onError(new PstoreException(generateErrorMessage(uri), e));
			return false;
		}
	}

	/**
	 * Support-library fragments accept only request codes that fit in the lower 16 bits. The codes
	 * here, 2000 to 3005, fit. A larger one would throw inside the try and be reported through
	 * onError.
	 */
	private static boolean linkToApps(android.support.v4.app.Fragment fragment, Uri uri, int requestCode, OnLinkAppReturnListener onLinkAppReturnListener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			fragment.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			onLinkAppReturnListener.onError(new PstoreException(generateErrorMessage(uri), e));
			return false;
		}
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface OnLinkAppReturnListener {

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

	/**
	 * 处理被调用应用返回的结果
	 * 
	 * @param requestCode
	 *            回调编码
	 * @param resultCode
	 *            完成状态，值为{@link Activity#RESULT_OK}或{@link Activity#RESULT_CANCELED}
	 * @param data
	 *            the result data.
	 * @param onLinkAppReturnListener
	 *            回调
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, OnLinkAppReturnListener onLinkAppReturnListener) {
		// Every known code takes the same path, so the chain only separates known codes from
		// unknown ones. Codes 1000 and 1001 from LinkToCheckApps end in the exception below, so
		// forward only codes this class issued. Scheme.FUNCTION's 3000 is not in the list because
		// preset apps return under their Host codes.
		if (requestCode == Scheme.WARNING.getRequestCode()) {
			// 处理预警应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Scheme.NOTIFICATION.getRequestCode()) {
			// 处理通知应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Scheme.TODO.getRequestCode()) {
			// 处理待办应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Scheme.OTHER.getRequestCode()) {
			// 处理其他应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Host.RICH_SCAN.getRequestCode()) {
			// 处理扫一扫应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Host.SEARCH.getRequestCode()) {
			// 处理搜一搜应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Host.SHOT.getRequestCode()) {
			// 处理拍一拍应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Host.ADD_FRIEND.getRequestCode()) {
			// 处理添加朋友应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else if (requestCode == Host.NEARBY.getRequestCode()) {
			// 处理附近的人应用回调
			doActivityResult(requestCode, resultCode, data, onLinkAppReturnListener);
		} else {
			// An unknown code throws here, whereas LinkToCheckApps.onActivityResult ignores codes
			// it does not know.
			throw new RuntimeException("Unknown requestCode: " + requestCode);
		}
	}

	/**
	 * On RESULT_OK, data must not be null, because it is read without a check. Result codes other
	 * than OK and CANCELED produce no callback at all.
	 */
	private static void doActivityResult(int requestCode, int resultCode, Intent data, OnLinkAppReturnListener onLinkAppReturnListener) {
		if (resultCode == Activity.RESULT_OK) {
			// A PstoreException under "error" turns an OK result into onError. Any other type
			// stored under that key fails this cast.
			PstoreException e = (PstoreException) data.getSerializableExtra("error");
			if (e != null) {
				onLinkAppReturnListener.onError(e);
			} else {
				onLinkAppReturnListener.onComplete(data.getExtras());
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			onLinkAppReturnListener.onCancel();
		}
	}

	/**
	 * Android版无侵入的技术保证被调应用能准确解析出调用应用中传递来的参数的技术方案需要调用者与被调用者需要遵循以下约定
	 * 
	 */
	public static class ParseInApps {

		/**
		 * Runs on the callee side. An action other than ACTION_VIEW throws
		 * IllegalArgumentException, and an intent with no data URI returns null instead of
		 * throwing.
		 */
		public static Bundle parseParams(Intent intent) throws IllegalArgumentException {
			// 非法的Action
			if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
				throw new IllegalArgumentException("Illegal action: " + intent.getAction());
			}

			// 获取调用者打开应用携带的数据
			Uri uri = intent.getData();

			if (uri != null) {
				// 获取协议类型
				String scheme = uri.getScheme();
				// Only the five Scheme values pass. A URI with no scheme also fails here, because
				// equals on null is false.
				if (!Scheme.WARNING.getValue().equals(scheme) && !Scheme.NOTIFICATION.getValue().equals(scheme) && !Scheme.TODO.getValue().equals(scheme)
						&& !Scheme.OTHER.getValue().equals(scheme) && !Scheme.FUNCTION.getValue().equals(scheme)) {
					throw new IllegalArgumentException("Illegal scheme: " + scheme);
				}
				// 获取主机名
				@SuppressWarnings("unused")
				String host = uri.getHost();
				// 获取数据
				String id = uri.getQueryParameter(Param.ID.getValue());
				String title = uri.getQueryParameter(Param.TITLE.getValue());
				String desc = uri.getQueryParameter(Param.DESC.getValue());
				// 封装数据
				Bundle data = new Bundle();
				// Keys match the Param values, so the Bundle uses the same names as the query. All
				// three keys are always present, each null when the query lacks it.
				data.putString(Param.ID.getValue(), id);
				data.putString(Param.TITLE.getValue(), title);
				data.putString(Param.DESC.getValue(), desc);
				return data;
			}

			return null;
		}

	}

	/**
	 * 参数枚举.
	 * 
	 */
	public enum Param {

		/**
		 * ID
		 */
		ID("id", "id", "id"),

		/**
		 * 标题
		 */
		TITLE("title", "title", "标题"),

		/**
		 * 描述
		 */
		DESC("desc", "desc", "描述");

		/**
		 * value is both the query key and the Bundle key, while desc and cnDesc are labels only.
		 * Renaming value must happen together in every app that builds or parses these URIs.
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
	 * 预设的协议枚举
	 */
	public enum Scheme {

		/**
		 * 预警，2000
		 */
		WARNING("warning", 2000, "warning", "预警"),

		/**
		 * 通知，2001
		 */
		NOTIFICATION("notification", 2001, "notification", "通知"),

		/**
		 * 待办，2002
		 */
		TODO("todo", 2002, "todo", "待办"),

		/**
		 * 其他，2003
		 */
		OTHER("other", 2003, "other", "其他"),

		/**
		 * 预设的应用，3000
		 */
		FUNCTION("function", 3000, "function", "功能")

		;

		/**
		 * value is the URI scheme the target app must handle. requestCode is sent with
		 * startActivityForResult and matched by value in onActivityResult, so it must stay
		 * distinct from every other Scheme and Host code. cnDesc is a label only: the caller's id is
		 * both the host and the id query parameter, and its title and desc become the title and
		 * desc query parameters, so its desc is also the text of launch error messages.
		 */
		private Scheme(String value, int requestCode, String desc, String cnDesc) {
			this.value = value;
			this.requestCode = requestCode;
			this.desc = desc;
			this.cnDesc = cnDesc;
		}

		public String getValue() {
			return value;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public String getDesc() {
			return desc;
		}

		public String getCnDesc() {
			return cnDesc;
		}

		private String value;
		private int requestCode;
		private String desc;
		private String cnDesc;

	}

	/**
	 * 预设的主机地址
	 * 
	 */
	public enum Host {

		/**
		 * 扫一扫，3001
		 */
		RICH_SCAN("rich_scan", 3001, "rich scan", "扫一扫"),

		/**
		 * 搜一搜，3002
		 */
		SEARCH("search", 3002, "search", "搜一搜"),

		/**
		 * 拍一拍，3003
		 */
		SHOT("shot", 3003, "shot", "拍一拍"),

		/**
		 * 添加朋友，3004
		 */
		ADD_FRIEND("add_friend", 3004, "add friend", "添加朋友"),

		/**
		 * 附近的人，3005
		 */
		NEARBY("nearby", 3005, "nearby", "附近的人")

		;

		/**
		 * value is the URI host under the function scheme. The request codes 3001 to 3005 follow
		 * Scheme.FUNCTION's 3000 and must not collide with any Scheme code, since onActivityResult
		 * matches by value alone. cnDesc becomes the desc query parameter, for example 扫一扫 for
		 * RICH_SCAN.
		 */
		private Host(String value, int requestCode, String desc, String cnDesc) {
			this.value = value;
			this.requestCode = requestCode;
			this.desc = desc;
			this.cnDesc = cnDesc;
		}

		public String getValue() {
			return value;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public String getDesc() {
			return desc;
		}

		public String getCnDesc() {
			return cnDesc;
		}

		private String value;
		private int requestCode;
		private String desc;
		private String cnDesc;

	}

}
