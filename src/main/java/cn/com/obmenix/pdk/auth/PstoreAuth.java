package cn.com.obmenix.pdk.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The calling app's identity for single sign-on: its client id (the id the platform checks) and its
 * package. SsoHandler puts {@link AuthInfo#getAuthBundle()} into the sign-on intent.
 */
public class PstoreAuth {
    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_PACKAGE_NAME = "package_name";

    private final AuthInfo mAuthInfo;

    public PstoreAuth(Context context, String clientId) {
        mAuthInfo = new AuthInfo(context.getPackageName(), clientId);
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    public static class AuthInfo {
        private final String mPackageName;
        private final String mClientId;

        AuthInfo(String packageName, String clientId) {
            mPackageName = packageName;
            mClientId = clientId;
        }

        public Bundle getAuthBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_CLIENT_ID, mClientId);
            bundle.putString(KEY_PACKAGE_NAME, mPackageName);
            return bundle;
        }
    }
}
