/*
 * Stand-in for the pstore platform app (cn.com.obmenix.pstore), the host program of the SDK: the
 * state that the platform holds on the device. The run gives it (the signed-in user, the link, the
 * fixes, the service addresses, and the data behind the local Gaode replacement); the provider
 * (PstoreProvider), the sign-on activity (cn.com.obmenix.activity.SsoActivity) and the local server
 * (PstoreServer) serve it; install puts all of it on Robolectric's device. Nothing is canned.
 */
package cn.com.obmenix.pstore;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.obmenix.activity.SsoActivity;
import cn.com.obmenix.provider.PstoreContract;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public final class PstorePlatform {
    public static final String PACKAGE = "cn.com.obmenix.pstore";
    /** The lifetime of an access token that the platform issues, in seconds. */
    public static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** The signed-in user's JSON (the names User reads), or null while nobody is signed in. */
    public static JSONObject user;
    /** The link to the pstore server: ip, port, flavor, district (and is_internet). */
    public static JSONObject link;
    /** The current and the last fix, by the columns of PstoreContract.LocationInfo; null: none. */
    public static JSONObject location;
    public static JSONObject lastLocation;
    /** The Gaode URL templates: coordinate_conversion_url, address_query_url, cell_location_url. */
    public static JSONObject serviceUrls;
    /** Places for reverse geocoding, each as AddressResult reads it, with location {lng, lat}. */
    public static JSONArray places = new JSONArray();
    /** Cells for base-station location: "mcc,mnc,lac,cid" (GSM) or "sid,nid,bid" (CDMA) to its result. */
    public static JSONObject cells = new JSONObject();

    /** Rows inserted into appstatemonitor and operationlog. */
    public static final List<ContentValues> appStates = new CopyOnWriteArrayList<>();
    public static final List<ContentValues> operationLogs = new CopyOnWriteArrayList<>();

    /** Access token to {client id, user JSON, expiry in ms}. */
    private static final Map<String, Object[]> tokens = new ConcurrentHashMap<>();

    private PstorePlatform() {
    }

    /**
     * Installs the platform on the device: its package with a launcher and the sign-on activity,
     * its content provider, and its server (the link and the service addresses point at it).
     */
    public static void install(Application app) throws Exception {
        reset();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        packages.addActivityIfNotPresent(new ComponentName(PACKAGE, SsoActivity.class.getName()));
        Robolectric.buildContentProvider(PstoreProvider.class).create(PstoreContract.AUTHORITY);
        int port = PstoreServer.start();
        link = new JSONObject().put("ip", "127.0.0.1").put("port", port).put("flavor", "pstore").put("district", "330100");
        String gaode = "http://127.0.0.1:" + port + "/gaode/";
        serviceUrls = new JSONObject()
                .put("coordinate_conversion_url", gaode + "convert?locations=%s")
                .put("address_query_url", gaode + "regeo?location=%s,%s")
                .put("cell_location_url", gaode + "cell?accesstype=%s&imei=%s&cdma=%s&bts=%s&network=%s");
    }

    /** Back to a device where the platform holds nothing. */
    public static void reset() {
        user = link = location = lastLocation = serviceUrls = null;
        places = new JSONArray();
        cells = new JSONObject();
        appStates.clear();
        operationLogs.clear();
        tokens.clear();
    }

    /** Issues a new access token of the signed-in user to a client; returns it with its expiry. */
    public static Object[] issueToken(String clientId) {
        String token = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000;
        tokens.put(token, new Object[]{clientId, user.toString(), expires});
        return new Object[]{token, expires};
    }

    /** {client id, user JSON, expiry} of an issued token, or null. */
    static Object[] token(String accessToken) {
        return accessToken == null ? null : tokens.get(accessToken);
    }
}
