/*
 * Carries a user-side failure as a code, a type and a description, and the description is also the
 * exception message. getInfo joins all three with " - ", so code 2, type "t" and description "d"
 * give "2 - t - d".
 */
package cn.com.obmenix.pdk.exception;

public class PstoreUserException extends PstoreException {
    public static final int ERROR_RES_UNAUTHORIZED = 1;
    public static final int ERROR_ACCESS_TOKEN_EXPIRED = 2;
    public static final int ERROR_UNKNOWN = 3;

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorDesc;

    public PstoreUserException(int errorCode, String errorType, String errorDesc) {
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

    public String getInfo() {
        return this.mErrorCode + " - " + this.mErrorType + " - " + this.mErrorDesc;
    }

}
