/*
 * Carries an auth failure as an integer code, a type string and a description, and the description
 * is also the exception message. SsoHandler uses the constants to report a missing or logged-out
 * platform, and codes read from a platform result are passed through unchanged.
 */
package cn.com.obmenix.pdk.exception;

public class PstoreAuthException extends PstoreException {

    public static final String ERROR_TYPE_PLATFORM_NOT_INSTALLED = "PLATFORM_NOT_INSTALLED";

    /**
     * Format pattern. SsoHandler fills %1$s through String.format with the platform package name
     * or the SSO activity class name.
     */
    public static final String ERROR_MSG_PLATFORM_NOT_INSTALLED = "平台<%1$s>未安装";
    public static final String ERROR_TYPE_PLATFORM_NOT_LOGIN = "PLATFORM_NOT_LOGIN";
    public static final String ERROR_MSG_PLATFORM_NOT_LOGIN = "平台<%1$s>未登录";
    public static final int ERROR_CLIENTID_NULL = 1;
    public static final int ERROR_CLIENTID_ILLEGAL = 2;
    public static final int ERROR_GRANT_CODE_ILLEGAL = 3;
    public static final int ERROR_PLATFORM_NOT_INSTALLED = 16;
    public static final int ERROR_PLATFORM_NOT_LOGIN = 17;

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorDesc;

    public PstoreAuthException(int errorCode, String errorType, String errorDesc) {
        super(errorDesc);
        this.mErrorCode = errorCode;
        this.mErrorType = errorType;
        this.mErrorDesc = errorDesc;
    }

    public String getErrorType() {
        return this.mErrorType;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorDesc() {
        return this.mErrorDesc;
    }
}
