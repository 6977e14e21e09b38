package cn.com.obmenix.pdk.exception;

/**
 * Base of the SDK's errors. It is Serializable, so it can travel as the Intent extra "error".
 */
public class PstoreException extends Exception {

    public PstoreException(String message) {
        super(message);
    }

    public PstoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
