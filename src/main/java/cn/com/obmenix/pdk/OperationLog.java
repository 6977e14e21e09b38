/*
 * Records operation and crash log entries by inserting rows into
 * PstoreContract.OperationLog.CONTENT_URI. The public logging methods check their own arguments
 * and then call save. save checks lengths and turns the arguments into ContentValues through
 * toValues before the insert, while saveCrash does its own checks and inserts directly. In the two
 * logging overloads the package name always comes from the calling context; only
 * loggingForPlatformOnly lets the caller set it. The nested interfaces hold the codes and labels
 * passed as operation type, result and log type.
 */
package cn.com.obmenix.pdk;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.com.obmenix.provider.PstoreContract;

import java.util.regex.Pattern;

public class OperationLog {
    /**
     * Two characters long, so it passes the 1 to 64 character appKey checks in save and saveCrash.
     */
    public static final String UNKNOWN_APP_KEY = "--";

	@SuppressWarnings("unused")
	private static ContentValues toValues(String regId, String appKey,
			String packageName, String module, int operationType,
			int operationResult, String operationCondition, int logType,
			String details) {
        // Maps each argument to its column: operationType, operationResult and logType are stored
        // as ints, the rest as strings, and a null string is put as null.
        ContentValues values = new ContentValues();
        values.put("reg_id", regId);
        values.put("app_key", appKey);
        values.put("package_name", packageName);
        values.put("module", module);
        values.put("operate_type_code", operationType);
        values.put("operate_result_code", operationResult);
        values.put("operate_condition", operationCondition);
        values.put("log_type_code", logType);
        values.put("details", details);
        return values;
    }
	
	private static boolean save(Context context, String regId, String appKey, String packageName, String module, 
			                    int operationType, int operationResult, int logType, String operationCondition)
            throws Exception {
        // Checks run in this order and the first failure throws a RuntimeException, so nothing is
        // inserted unless every check passes.
        if (context == null) {
            throw new RuntimeException("Parameter context can not be null.");
        }

        // TextUtils.isEmpty treats null and "" alike, so appKey must have 1 to 64 characters;
        // packageName below must have 1 to 255.
        if (TextUtils.isEmpty(appKey) || appKey.length() > 64) {
            throw new RuntimeException("Parameter appKey can not be null and the maximum length is 64.");
        }

        if (TextUtils.isEmpty(packageName) || packageName.length() > 255) {
            throw new RuntimeException("Parameter appKey can not be null and the maximum length is 64.");
        }

        // module and operationCondition are optional: null passes, and only a non-null value over
        // its limit throws.
        if (module != null && module.length() > 64) {
            throw new RuntimeException("The maximum length of parameter module is 64.");
        }

        if (operationCondition != null && operationCondition.length() > 3000) {
            throw new RuntimeException("The maximum length of parameter 'operateCondition' is 3000.");
        }

        // save takes logType before operationCondition, but toValues takes operationCondition
        // before logType, so this call swaps them; keep both orders in step when changing either
        // signature. details is always null on this path, and only saveCrash fills it.
        context.getContentResolver().insert(PstoreContract.OperationLog.CONTENT_URI, 
        		                            toValues(regId, appKey, packageName, module, 
        		                            		 operationType, operationResult, operationCondition, logType, null));
        // Returns true whenever the insert call returns without throwing; the returned Uri is not
        // checked.
        return true;
    }
	
    /**
     * Only code running under the package cn.com.obmenix.pstore may call this. Any other package
     * gets a RuntimeException. This is the only entry point where the caller chooses both regId
     * and packageName.
     */
    public static boolean loggingForPlatformOnly(Context context, String regId, String appKey, String packageName, String module,
                                                 int operationType, int operationResult, int logType, String operationCondition)
                                                 		 throws Exception {
    	// The comparison reads the caller's own package name, so context must be non-null here; a
    	// null context throws before save's own null check runs.
    	if (!context.getPackageName().equals("cn.com.obmenix.pstore")) {
    		throw new RuntimeException("Permission Denied！");    		
    	}    	
    	return save(context, regId, appKey, packageName, module, operationType, operationResult, logType, operationCondition);
    }
    
    public static boolean logging(Context context, String appKey, String module,
            int operationType, int operationResult, int logType, String operationCondition)
                    throws Exception {
    	// regId is stored as null and packageName is the caller's own, so this overload skips the
    	// regId checks of the other overload.
    	return save(context, null, appKey, context.getPackageName(), module, operationType, operationResult, logType, operationCondition);
    }
	
    public static boolean logging(Context context, String regId, String appKey, String module,
            int operationType, int operationResult, int logType, String operationCondition)
                    throws Exception {
    	// regId must be 1 to 12 decimal digits: "0042" passes, while "12a" and any 13 digit string
    	// throw before anything is saved.
    	if (TextUtils.isEmpty(regId) || regId.length() > 12 || !Pattern.matches("\\d+", regId)) {
    		throw new RuntimeException("Parameter regId can not be null and the maximum length is 12, and all characters must be numbers.");
    	}
    	return save(context, regId, appKey, context.getPackageName(), module, operationType, operationResult, logType, operationCondition);
    }

    @SuppressWarnings("unused")
    private static boolean validate(Context context, String appKey, String module,
    		                        String account, String name, String imei, String deptId, String deptName,
                                    String operateTime, String operateCondition) {
        if (context == null) {
            throw new RuntimeException("Parameter context can not be null.");
        }

        if (TextUtils.isEmpty(appKey) || appKey.length() > 64) {
            throw new RuntimeException("Parameter appKey can not be null and the maximum length is 64.");
        }

        if (module != null && module.length() > 64) {
            throw new RuntimeException("The maximum length of parameter module is 64.");
        }

        if (TextUtils.isEmpty(account) || account.length() > 16) {
        	throw new RuntimeException("Parameter account can not be null and the maximum length is 16.");
        }

        if (TextUtils.isEmpty(name) || name.length() > 24) {
        	throw new RuntimeException("Parameter userName can not be null and the maximum length is 24.");
        }	
        
        if (TextUtils.isEmpty(imei) || imei.length() > 24) {
        	throw new RuntimeException("Parameter imei can not be null and the maximum length is 24.");
        }
        
        if (TextUtils.isEmpty(deptId) || deptId.length() > 24) {
        	throw new RuntimeException("Parameter deptId can not be null and the maximum length is 24.");
        }
        
        if (TextUtils.isEmpty(deptName) || deptName.length() > 64) {
        	throw new RuntimeException("Parameter deptName can not be null and the maximum length is 64.");
        }

        if (TextUtils.isEmpty(operateTime) || operateTime.length() > 64) {
            throw new RuntimeException("Parameter operateTime can not be null and the maximum length is 64.");
        }

        if (operateCondition != null && operateCondition.length() > 3000) {
            throw new RuntimeException("The maximum length of parameter 'operateCondition' is 3000.");
        }

        return true;
    }
    
    public static void saveCrash(Context context, String appKey, String details)
            throws Exception {
        if (context == null) {
            throw new RuntimeException("Parameter context can not be null.");
        }

        if (TextUtils.isEmpty(appKey) || appKey.length() > 64) {
            throw new RuntimeException("Parameter appKey can not be null and the maximum length is 64.");
        }

        // Bypasses save, so the package name and module are not length-checked here. The arguments
        // line up with toValues as follows: module and operationCondition both get
        // OperationType.CRASH, operationType gets CODE_CRASH (-1), operationResult gets
        // CODE_SUCCESS, logType gets CODE_USER_OPERATION, and details carries the crash text.
        context.getContentResolver().insert(PstoreContract.OperationLog.CONTENT_URI, 
        									toValues(null, appKey, context.getPackageName(), 
        											 OperationType.CRASH, OperationType.CODE_CRASH, OperationResult.CODE_SUCCESS, OperationType.CRASH, LogType.CODE_USER_OPERATION, details));
    }
    
    /**
	 * <b>描 述：</b><br>操作类型<br><br>
	 */
    public interface OperationType {
    	
    	/**
    	 * Each label string is paired with the int code after it. The logging methods store the
    	 * code in operate_type_code, and CRASH with -1 is the pair saveCrash uses.
    	 */
    	String LOGIN = "登录";    
    	int CODE_LOGIN = 0;
    	
    	String RETRIEVE = "查询";
    	int CODE_RETRIEVE = 1;
    	
    	String CREATION = "增加";
    	int CODE_CREATION = 2;
    	
    	String UPDATE = "更新";
    	int CODE_UPDATE = 3;
    	
    	String DELETE = "删除";
    	int CODE_DELETE = 4;
    	
    	String OTHER = "其它";
    	int CODE_OTHER = 5;
    	
    	String LAUNCH = "启动";
    	int CODE_LAUNCH = 6;
    	
    	String CRASH = "异常";
    	int CODE_CRASH = -1;
    }
    
    public interface OperationResult {
    	
    	/**
    	 * Values for operate_result_code; saveCrash always stores CODE_SUCCESS.
    	 */
    	int CODE_FAILURE = 0;
    	
    	int CODE_SUCCESS = 1;
    	
    }
    
    public interface LogType {
    	/**
    	 * Values for log_type_code; saveCrash stores CODE_USER_OPERATION.
    	 */
    	int CODE_USER_OPERATION = 1;
    	int CODE_API_CALLED = 2;
    }
    
	
}
