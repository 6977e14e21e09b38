/*
 * Defines the public contract other apps use to reach a content provider through ContentResolver:
 * one shared authority, plus a nested class per data table holding its path, content URI, MIME
 * types and permission names. Each table URI is AUTHORITY_URI with the table's PATH appended, and
 * the same PATH ends the table's MIME types, so changing a PATH changes both at once. Column names
 * sit in protected interfaces that the public table classes implement, so callers reach them
 * through the table class, for example OperationLog.FIELD_ACCOUNT. The class holds only constants
 * and cannot be instantiated.
 */
package cn.com.obmenix.provider;

import android.net.Uri;

/**
 * 对外提供的通过 {@link android.content.ContentResolver} 调用相关 {@link android.content.ContentProvider} 的协议。
 */
public class PstoreContract {
    /**
     * ContentResolver sends a content URI to whichever provider is registered under its authority,
     * so every URI in this class depends on this one string matching the provider's registration.
     */
    public static final String AUTHORITY = "cn.com.obmenix.pstore.provider";
    /**
     * Top-level path; the nested table classes each declare their own PATH, which hides this one
     * inside them.
     */
    public static final String PATH = "pstore";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /** 内容提供者连接类型标识 */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
    /** 第三方应用连接 PstoreContract 的权限标识 */
    public static final String PERMISSION = "obmenix.permission.PSTORE_PROVIDER";
    /**
     * This follows Android's cursor MIME convention: "vnd.android.cursor.dir/" for a set of rows
     * and "vnd.android.cursor.item/" for one row. Here it yields
     * "vnd.android.cursor.dir/vnd.obmenix.pstore.pstore".
     */
    public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
    /**
     * The single-row type ends in the literal "item" rather than in PATH. The nested classes, by
     * contrast, end both of their types in their own PATH.
     */
    public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + "item";
    /**
     * Separate read and write permission names let a caller be granted query access without
     * insert, update or delete access, following the ContentProvider read/write permission split.
     */
    public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE";
    public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE";

    /**
     * Private so the contract is used only through its static constants.
     */
    private PstoreContract() {
    }

    /**
     * No class in this file implements BaseFields, so this column name is referenced as
     * BaseFields.FIELD_IS_PSTORE_LOGGED.
     */
    public interface BaseFields {
        String FIELD_IS_PSTORE_LOGGED = "isPstoreLogged";
    }

    /**
     * Every nested table class follows the same pattern. For example, this one's URI is
     * AUTHORITY_URI plus "/appstatemonitor" and its list type is
     * "vnd.android.cursor.dir/vnd.obmenix.pstore.appstatemonitor".
     */
    public static class AppStateMonitor {
        /**
         * This PATH hides PstoreContract.PATH inside the class. That is why the URI below names
         * PstoreContract.AUTHORITY_URI explicitly while using the local "appstatemonitor" path.
         */
        public static final String PATH = "appstatemonitor";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PstoreContract.AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        /**
         * This table has a general permission plus separate read and write names, unlike
         * ComponentAuthorization, which declares no write permission.
         */
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_APP_STATE_MONITOR";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_APP_STATE_MONITOR";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_APP_STATE_MONITOR";

        public static final String FIELD_PACKAGE = "package";
        public static final String FIELD_STATE = "state";

    }

    /// 认证结果信息接口
    public static class ComponentAuthorization {
        /**
         * Authorization results are exposed under their own path and permissions, separately from
         * the other tables.
         */
        public static final String PATH = "componentauthorization";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PstoreContract.AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_COMPONENT_AUTHORIZATION";
        /**
         * Only a read permission is declared here, so this contract gives callers no write
         * permission name for this table.
         */
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_COMPONENT_AUTHORIZATION";

        /**
         * Column naming the authorization flag in rows returned from this table's URI.
         */
        public final static String FIELD_IS_AUTHORIZED = "isAuthorized";
    }

    /**
     * Members of a nested interface are implicitly public, static and final, so the modifiers here
     * are redundant. The interface itself is protected, so outside code reaches these names
     * through OperationLog.
     */
    protected static interface OperationLogFields {
        public final static String FIELD_OPERATE_TYPE_CODE = "operate_type_code";
        public final static String FIELD_OPERATE_TIME = "operate_time";
        public final static String FIELD_DEPT_ID = "dept_id";
        public final static String FIELD_ACCOUNT = "account";
        public final static String FIELD_NAME = "name";
        public final static String FIELD_OPERATE_TYPE = "operate_type";
        public final static String FIELD_OPERATE_RESULT_CODE = "operate_result_code";
        public final static String FIELD_OPERATE_CONDITION = "operate_condition";
        public final static String FIELD_MODULE = "module";//operate module
        public final static String FIELD_IMEI = "imei";
        public final static String FIELD_REG_ID = "reg_id";
        public final static String FIELD_LATITUDE = "latitude";
        public final static String FIELD_LONGITUDE = "longitude";
        public final static String FIELD_DEPT_NAME = "dept_name";
        public final static String FIELD_LOG_TYPE_CODE = "log_type_code";
        public final static String FIELD_DETAILS = "details";
        public final static String FIELD_PACKAGE_NAME = "package_name";
        public final static String FIELD_APP_KEY = "app_key";
        public final static String FIELD_UPLOAD_STATUS = "upload_status";
    }//OperationLogFields END

    /** 操作日志相关信息 */
    public static class OperationLog implements OperationLogFields {
        public final static String PATH = "operationlog";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_OPERATIONLOG";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_OPERATIONLOG";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_OPERATIONLOG";
    }//OperationLog END

    /**
     * Several strings here, such as "imei", "latitude" and "longitude", are identical to those in
     * OperationLogFields. Code that mixes the two tables will see the same column names.
     */
    protected interface LocationInfoFields {
        public final static String FIELD_BRAND = "brand";
        public final static String FIELD_MODEL = "model";
        public final static String FIELD_IMEI = "imei";
        public final static String FIELD_SDK_INT = "sdk_int";
        public final static String FIELD_IMSI = "imsi";
        public final static String FIELD_LATITUDE = "latitude";
        public final static String FIELD_LONGITUDE = "longitude";
        public final static String FIELD_LAC = "lac";
        public final static String FIELD_CID = "cid";
        public final static String FIELD_GPS_TIME = "gps_time";
        public final static String FIELD_ALTITUDE = "altitude";
        public final static String FIELD_BEARING = "bearing";
        public final static String FIELD_SPEED = "speed";
        public final static String FIELD_COORDINATE_CONVERSION_URL = "coordinate_conversion_url";
        public final static String FIELD_ADDRESS_QUERY_URL = "address_query_url";
        public final static String FIELD_CELL_LOCATION_URL = "cell_location_url";

        /**
         * Named SELECTION_ rather than FIELD_, so it is a selection value and not a column name
         * like the rest of this interface.
         */
        public static final String SELECTION_LAST_LOCATION = "last_location";
    }

    /** 位置信息相关字段 */
    public static class LocationInfo implements LocationInfoFields {
        public final static String PATH = "locationinfo";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LOCATIONINFO";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_LOCATIONINFO";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LOCATIONINFO";
    }//LocationInfo END

    /**
     * Without modifiers these are still public static final, because they are interface members.
     */
    protected static interface LinkInfoFields {
        /**
         * Kept in the contract for existing callers but marked deprecated.
         */
        @Deprecated
        final static String FIELD_IS_INTERNET = "is_internet";
        /**
         * Column holding the link address stored by LinkInfo.
         */
        final static String FIELD_PSTORE_ADDRESS = "pstore_address";
    }// LinkInfoFields END

    /** 连接信息相关字段 */
    public static class LinkInfo implements LinkInfoFields {
        public final static String PATH = "linkinfo";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        /** 第三方应用连接LinkInfo的权限标识 */
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LINKINFO";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_LINKINFO";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LINKINFO";
    }

    /** 与Pstore服务器同步信息 */
    public static class ServerSyncTime {
        public final static String PATH = "serversynctime";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_SERVER_SYNC_TIME";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_SERVER_SYNC_TIME";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_SERVER_SYNC_TIME";
    }

    /**
     * "name", "account", "dept_id" and "dept_name" repeat the same strings used in
     * OperationLogFields.
     */
    protected interface UserInfoFields {
        final static String FIELD_PHONE = "phone";
        final static String FIELD_AVATAR_URL = "avatar_url";
        /**
         * Ends in an underscore, so it is a prefix joined to another name rather than a full
         * column. For example, "extra_" + "x" gives "extra_x".
         */
        final static String FIELD_EXTRA_PREFIX = "extra_";
        final static String FIELD_IDCARD = "idcard";
        final static String FIELD_SEX = "sex";
        final static String FIELD_POSITION = "position";
        final static String FIELD_COMPANY = "company";
        final static String FIELD_EMAIL = "email";
        final static String FIELD_DEPT_ID = "dept_id";
        final static String FIELD_NAME = "name";
        final static String FIELD_DEPT_NAME = "dept_name";
        final static String FIELD_ACCOUNT = "account";
    }

    /** 系统用户在Pstore中的相关信息 */
    public static class UserInfo implements UserInfoFields {

        public final static String PATH = "userinfo";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_USERINFO";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_USERINFO";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_USERINFO";


    }//UserInfo END

    /**
     * Follows the same pattern as the other table classes, with no column names declared for it.
     */
    public static class LauncherGroups {
        public static final String PATH = "launchergroups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PstoreContract.AUTHORITY_URI, PATH);
        public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.obmenix.pstore." + PATH;
        public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.obmenix.pstore." + PATH;
        public final static String PERMISSION = "obmenix.permission.PSTORE_PROVIDER_LAUNCHERGROUPS";
        public final static String PERMISSION_R = "obmenix.permission.READ_PSTORE_LAUNCHERGROUPS";
        public final static String PERMISSION_W = "obmenix.permission.WRITE_PSTORE_LAUNCHERGROUPS";
    }

}
