package cn.com.obmenix.pdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class PstoreUriUtils {
	
	private static final String TAG = PstoreUriUtils.class.getSimpleName();

	/**
	 * Each enum constant carries the token used in the URI (value) and two descriptions that
	 * generateUri never reads.
	 */
	public enum Scheme {
		PSTORE("pstore", "pstore", "");
		private String value;
		private String desc;
		private String descCN;
		private Scheme(String value, String desc, String descCN) {
			this.value = value;
			this.desc = desc;
			this.descCN = descCN;
		}
		public String getValue() {
			return value;
		}
		public String getDesc() {
			return desc;
		}
		public String getDescCN() {
			return descCN;
		}
	}

	public enum Host {
    	MYAPPS("myapps", "my apps", "我的应用"),
    	MYAPPS_REMOTE("myapps-remote", "my apps remote", "我的应用-服务器"),
    	SHOP("shop", "shop", "应用商店");
		private String value;
		private String desc;
		private String descCN;
		private Host(String value, String desc, String descCN) {
			this.value = value;
			this.desc = desc;
			this.descCN = descCN;
		}
		public String getValue() {
			return value;
		}
		public String getDesc() {
			return desc;
		}
		public String getDescCN() {
			return descCN;
		}
    }
	
	public enum Param {
		FROM("from", "package name","包名");
		private String value;
		private String desc;
		private String descCN;
		private Param(String value, String desc, String descCN) {
			this.value = value;
			this.desc = desc;
			this.descCN = descCN;
		}
		public String getValue() {
			return value;
		}
		public String getDesc() {
			return desc;
		}
		public String getDescCN() {
			return descCN;
		}
	}
	
	@SuppressWarnings("unused")
	public static Uri generateMyAppsUri(Context context) {
		String originUri = generateUri(Scheme.PSTORE.getValue(), Host.MYAPPS.getValue(), 
				                       new String[]{Param.FROM.getValue(), context.getPackageName()});
    	Uri uri = Uri.parse(originUri);
    	return uri;
	}
	
	public static String generateUri(String scheme, String host, String[]... params) {
		String uri = null;
		// Scheme and host are required; a null or empty value for either throws before anything is
		// logged.
		if (scheme == null || scheme.length() == 0 || host == null || host.length() == 0) {
			throw new RuntimeException("Illegal parameters: scheme = " + scheme + ", host = " + host);
		}
		uri = String.format("%1$s://%2$s", scheme, host);
		Log.i(TAG, "generateUri: > " + uri);
		if (params != null && params.length > 0) {
			StringBuilder p = new StringBuilder("?");
			for(String[] arr : params) {
				// Arrays shorter than two are skipped, elements past the second are ignored, and
				// names and values are appended as given, without encoding. Two pairs {"a","1"}
				// and {"b","2"} build "?a=1&b=2&" here.
				if (arr.length >= 2) {
					p.append(arr[0])
					.append("=")
					.append(arr[1])
					.append("&");
				}
			}
    		// Drops the trailing "&" left by the last pair, and adds nothing without a pair.
    		uri += p.substring(0, Math.max(p.lastIndexOf("&"), 0));
    	}
		Log.i(TAG, "generateUri: >> " + uri);
		return uri;
	}
	
}
