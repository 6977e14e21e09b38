/*
 * Runs single sign-on through the platform app. An authorize call first checks that the platform
 * is installed and logged in, then starts the platform's SSO activity for a result from the v4
 * fragment, framework fragment or activity given to the constructor. The host must forward its
 * result to authorizeCallBack, which matches the stored request code and reports a token, an
 * exception or a cancel to the stored listener. Each authorize call overwrites the request code
 * and listener, so only the latest request is answered.
 */
package cn.com.obmenix.pdk.auth.sso;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.PstoreAuthListener;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pdk.utils.LogUtil;
import cn.com.obmenix.pdk.utils.PlatformUtils;

public class SsoHandler {
    private Activity mAuthActivity;
    /**
     * The constructors set at most one of the two fragment fields. startSingleSignOn tries the v4
     * fragment first, then the framework fragment, then the activity, and the result arrives in
     * that component's onActivityResult.
     */
    private Fragment mFragment;
    private android.support.v4.app.Fragment mFragmentV4;

    private PstoreAuth mPstoreAuth;

    private PstoreAuthListener mAuthListener;
    /**
     * authorizeCallBack drops results whose code differs from this one. startSingleSignOn also
     * uses it to pick the command type.
     */
    private int mSSOAuthRequestCode;

    private static final String TAG = "SsoHandler";

    private static final String DEFAULT_PLATFORM_PACKAGE_NAME = "cn.com.obmenix.pstore";

    private static final String DEFAULT_PSTORE_SSO_ACTIVITY = "cn.com.obmenix.activity.SsoActivity";

    /**
     * 10000 is the plain request and 10001 the refresh one. Only 10000 gets command type 3; every
     * other code gets 4.
     */
    private static final int REQUEST_CODE_SSO_AUTH = 10000;
    private static final int REQUEST_CODE_SSO_AUTH_NEW = 10001;

    public SsoHandler(Activity activity, PstoreAuth authInfo) {
        this.mAuthActivity = activity;
        this.mPstoreAuth = authInfo;
    }

    public SsoHandler(Fragment fragment, PstoreAuth authInfo) {
        this.mFragment = fragment;
        // The activity is read once here and kept, so the fragment should already be attached when
        // the handler is built.
        this.mAuthActivity = fragment.getActivity();
        this.mPstoreAuth = authInfo;
    }

    public SsoHandler(android.support.v4.app.Fragment fragmentV4, PstoreAuth authInfo) {
        this.mFragmentV4 = fragmentV4;
        this.mAuthActivity = fragmentV4.getActivity();
        this.mPstoreAuth = authInfo;
    }

    public void authorize(PstoreAuthListener listener) {
        authorize(REQUEST_CODE_SSO_AUTH, listener);
    }

    /**
     * Same flow as authorize, but code 10001 makes startSingleSignOn send command type 4 instead
     * of 3.
     */
    public void authorizeRefresh(PstoreAuthListener listener) {
        authorize(REQUEST_CODE_SSO_AUTH_NEW, listener);
    }

    /**
     * The code and listener are stored first because authorizeCallBack matches results against
     * this request code. Both precondition failures are reported synchronously and start no SSO
     * activity. A platform without the SSO activity is reported as not installed.
     */
    public void authorize(int requestCode, PstoreAuthListener listener) {
        this.mSSOAuthRequestCode = requestCode;
        this.mAuthListener = listener;

        if (!PlatformUtils.isInstalled(mAuthActivity)) {
            this.mAuthListener.onPstoreException(new PstoreAuthException(
                    PstoreAuthException.ERROR_PLATFORM_NOT_INSTALLED, PstoreAuthException.ERROR_TYPE_PLATFORM_NOT_INSTALLED,
                    String.format(PstoreAuthException.ERROR_MSG_PLATFORM_NOT_INSTALLED,
                            DEFAULT_PLATFORM_PACKAGE_NAME)));
            return;
        }
        // The platform is opened so the user can sign in, but this call still fails at once.
        // Nothing resumes later, so a new authorize call is needed after login.
        if (!PlatformUtils.isLogin(mAuthActivity)) {
            // start platform to login
            PlatformUtils.launchPlatform(mAuthActivity);
            this.mAuthListener.onPstoreException(new PstoreAuthException(
                    PstoreAuthException.ERROR_PLATFORM_NOT_LOGIN, PstoreAuthException.ERROR_TYPE_PLATFORM_NOT_LOGIN,
                    String.format(PstoreAuthException.ERROR_MSG_PLATFORM_NOT_LOGIN,
                            DEFAULT_PLATFORM_PACKAGE_NAME)));
            return;
        }
        // Unlike the first check, this message names the SSO activity class rather than the
        // package.
        if (!startSingleSignOn(DEFAULT_PLATFORM_PACKAGE_NAME, DEFAULT_PSTORE_SSO_ACTIVITY)) {
            this.mAuthListener.onPstoreException(new PstoreAuthException(
                    PstoreAuthException.ERROR_PLATFORM_NOT_INSTALLED, PstoreAuthException.ERROR_TYPE_PLATFORM_NOT_INSTALLED,
                    String.format(PstoreAuthException.ERROR_MSG_PLATFORM_NOT_INSTALLED,
                            DEFAULT_PSTORE_SSO_ACTIVITY)));
        }
    }

    /**
     * Call this from onActivityResult of the component that started the request. For RESULT_OK, an
     * error_code extra other than the -100 default means failure; otherwise the extras are parsed
     * into a token. For example, OK with error_code 17 reports code 17, while OK without
     * error_code and with unparseable extras reports code -100. Result codes other than OK and
     * CANCELED reach no listener method.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        if (requestCode == mSSOAuthRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                int errorCode = data.getIntExtra("error_code", -100);
                String errorType = data.getStringExtra("error_type");
                String errorDescription = data.getStringExtra("error_desc");
                if (errorCode != -100) {
                    mAuthListener.onPstoreException(new PstoreAuthException(errorCode, errorType, errorDescription));
                } else {
                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(data.getExtras());
                    if (null != token) {
                        LogUtil.d(TAG, "Login Success! " + token.toString());
                        mAuthListener.onComplete(token);
                    } else {
                        LogUtil.d(TAG, "Failed to receive access token by SSO");
                        mAuthListener.onPstoreException(new PstoreAuthException(errorCode, errorType, "Failed to receive access token by SSO"));
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel that carries data counts as a platform-reported failure, not a user
                // cancel. Its code falls back to -100 when the extra is absent.
                if (data != null) {
                    LogUtil.d(TAG, "Login failed: " + data.getStringExtra("error"));
                    int errorCode = data.getIntExtra("error_code", -100);
                    String errorType = data.getStringExtra("error_type");
                    String errorDescription = data.getStringExtra("error_desc");
                    mAuthListener.onPstoreException(new PstoreAuthException(errorCode, errorType, errorDescription));
                } else {
                    LogUtil.d(TAG, "Login canceled by user.");
                    mAuthListener.onCancel();
                }
            }
        }
    }

    /**
     * Sends an explicit intent with the auth bundle and a command type. Only
     * ActivityNotFoundException turns into false; any other exception propagates to authorize.
     */
    private boolean startSingleSignOn(String packageName, String className) {
        boolean flag = false;
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtras(mPstoreAuth.getAuthInfo().getAuthBundle());
        // For example, a custom code such as 42 also gets 4.
        intent.putExtra("_pstore_command_type", REQUEST_CODE_SSO_AUTH == mSSOAuthRequestCode ? 3 : 4);
        try {
            if (mFragmentV4 != null) {
                mFragmentV4.startActivityForResult(intent, this.mSSOAuthRequestCode);
            } else if (mFragment != null) {
                mFragment.startActivityForResult(intent, this.mSSOAuthRequestCode);
            } else {
                mAuthActivity.startActivityForResult(intent, this.mSSOAuthRequestCode);
            }
            flag = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

}
