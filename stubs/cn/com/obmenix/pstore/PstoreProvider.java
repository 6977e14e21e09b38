/*
 * Stand-in for the pstore platform app's content provider (authority cn.com.obmenix.pstore.provider):
 * serves the tables of PstoreContract from the platform's state (PstorePlatform), as the SDK's
 * readers query them. Component authorization is a licence-like check: it always answers "false".
 */
package cn.com.obmenix.pstore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import cn.com.obmenix.provider.PstoreContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PstoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        JSONObject user = PstorePlatform.user;
        JSONObject link = PstorePlatform.link;
        switch (uri.getLastPathSegment()) {
            case PstoreContract.PATH:
                return row(PstoreContract.BaseFields.FIELD_IS_PSTORE_LOGGED, String.valueOf(user != null));
            case PstoreContract.UserInfo.PATH:
                if (user == null) {
                    return new MatrixCursor(new String[]{"raw"});
                }
                return "raw".equals(selection) ? row("raw", user.toString()) : userColumns(user);
            case PstoreContract.LinkInfo.PATH:
                if (link == null) {
                    return new MatrixCursor(new String[]{"raw"});
                }
                return "raw".equals(selection) ? row("raw", link.toString())
                        : row(PstoreContract.LinkInfo.FIELD_PSTORE_ADDRESS, link.optString("ip") + ":" + link.optInt("port"),
                        PstoreContract.LinkInfo.FIELD_IS_INTERNET, String.valueOf(link.optBoolean("is_internet")));
            case PstoreContract.LocationInfo.PATH:
                if (PstoreContract.LocationInfo.SELECTION_LAST_LOCATION.equals(selection)) {
                    return row(PstorePlatform.lastLocation);
                }
                if (PstoreContract.LocationInfo.FIELD_ADDRESS_QUERY_URL.equals(selection)) {
                    return row(PstorePlatform.serviceUrls);
                }
                return row(PstorePlatform.location);
            case PstoreContract.ServerSyncTime.PATH:
                long now = System.currentTimeMillis();
                return row("time_millis", String.valueOf(now),
                        "time_fromat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            case PstoreContract.ComponentAuthorization.PATH:
                return row(PstoreContract.ComponentAuthorization.FIELD_IS_AUTHORIZED, "false");
            case PstoreContract.AppStateMonitor.PATH:
                return rows(PstorePlatform.appStates);
            case PstoreContract.OperationLog.PATH:
                return rows(PstorePlatform.operationLogs);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table;
        switch (uri.getLastPathSegment()) {
            case PstoreContract.AppStateMonitor.PATH:
                table = PstorePlatform.appStates;
                break;
            case PstoreContract.OperationLog.PATH:
                table = PstorePlatform.operationLogs;
                break;
            default:
                throw new UnsupportedOperationException("Read-only: " + uri);
        }
        table.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, table.size());
    }

    /** The user's columns by PstoreContract.UserInfo's field names, extras as extra_KEY. */
    private static Cursor userColumns(JSONObject user) {
        List<String> columns = new ArrayList<>();
        String[][] names = {{"username", "account"}, {"realname", "name"}, {"idcard", "idcard"},
                {"deptId", "dept_id"}, {"deptName", "dept_name"}, {"phone", "phone"}, {"email", "email"},
                {"sexuality", "sex"}, {"position", "position"}, {"company", "company"}, {"avatarUrl", "avatar_url"}};
        for (String[] name : names) {
            columns.add(name[1]);
            columns.add(user.isNull(name[0]) ? null : user.optString(name[0]));
        }
        JSONObject extras = user.optJSONObject("extras");
        for (Iterator<String> keys = extras == null ? null : extras.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            columns.add(PstoreContract.UserInfo.FIELD_EXTRA_PREFIX + key);
            columns.add(extras.optString(key));
        }
        return row(columns.toArray(new String[0]));
    }

    /** One row of the object's keys and values; no row for null. */
    private static Cursor row(JSONObject values) {
        List<String> columns = new ArrayList<>();
        for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            columns.add(key);
            columns.add(values.optString(key));
        }
        return columns.isEmpty() ? new MatrixCursor(new String[]{"raw"}) : row(columns.toArray(new String[0]));
    }

    /** One row of column, value pairs. */
    private static Cursor row(String... columnsAndValues) {
        String[] columns = new String[columnsAndValues.length / 2];
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = columnsAndValues[2 * i];
            values[i] = columnsAndValues[2 * i + 1];
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        return cursor;
    }

    private static Cursor rows(List<ContentValues> table) {
        List<String> columns = new ArrayList<>();
        for (ContentValues values : table) {
            for (String key : values.keySet()) {
                if (!columns.contains(key)) {
                    columns.add(key);
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues values : table) {
            Object[] row = new Object[columns.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = values.get(columns.get(i));
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only: " + uri);
    }
}
