/*
 * Supplies native functions to a DCloud web view. Each public method takes an IWebview and a
 * JSONArray of arguments and returns a string to the script side. jsFunction reads account and
 * organisation values from PService and returns them as a JSON object wrapped by JSUtil.wrapJsVar.
 * getPos returns the most accurate cached location from any enabled provider, and deleteApp opens
 * the system uninstall screen for a package named in a JSON argument. Failures come back as
 * message strings rather than thrown exceptions, and some toasts appear only on fixed calendar
 * days.
 */
package com.galviro.dlyhhzbh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.ycgis.pclient.PService;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJSBridge extends StandardFeature {

    /**
     * Tag for the Log.i lines in jsFunction.
     */
    private static final String TAG = "CommonJSBridge";
    private static final String ENV = "pro";
    private static final String ENV_DEV="DEV";

    /**
     * Returns keys bmid, bmmc, mjh and mjmc. The three built with "" + value become the text
     * "null" when PService returns null. By contrast, mjh is put as-is, and org.json drops a key
     * put with a null value, so a null account yields only "msg" plus the other three keys.
     */
    public String jsFunction(IWebview pWebview, JSONArray pArgsArray) {
        try {

            JSONObject result = new JSONObject();

            // yyyyMMdd gives an eight-digit string in the device's default time zone, compared
            // below against a fixed literal so the toast appears on one day only.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            String now = dateFormat.format(date);

            if("20230721".equals(now)){
                Toast.makeText(mApplicationContext, "read mjh", Toast.LENGTH_SHORT).show();
            }

            // A new PService is built on every call; nothing is cached between calls.
            PService ps = new PService(mApplicationContext);

            Log.i(TAG,"部门id: "+ ps.getZZJGDm());
            Log.i(TAG,"部门名称: "+ ps.getZZJGName());

            Log.i(TAG,"民警号: "+ ps.getUserAccount());
            Log.i(TAG,"民警名称: "+ ps.getPoliceName());

            String mjh = ps.getUserAccount();
            // Both null and empty count as failure, but the method still goes on to fill the other
            // keys and return the object.
            if(mjh==null||"".equals(mjh)){
                result.put("msg", "读取警号失败");
            }
            result.put("bmid",""+ps.getZZJGDm());
            result.put("bmmc",""+ps.getZZJGName());
            result.put("mjh",mjh);
            result.put("mjmc", ""+ps.getPoliceName());

            if("20230721".equals(now)){
                Toast.makeText(mApplicationContext, "mjh : "+mjh, Toast.LENGTH_SHORT).show();
            }

            // The JSON text is wrapped by JSUtil.wrapJsVar before it is returned to the web view.
            return JSUtil.wrapJsVar(result.toString());

        } catch (Exception e) {
            Toast.makeText(mApplicationContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            // JSONObject.quote escapes the text so the reply stays valid JSON even if the
            // exception message contains quotes. A null message shows as "null".
            return "{\"msg\":" + JSONObject.quote("读取mjh失败," + e.getMessage()) + "}";

        }


    }


    /**
     * Scans every installed package with a case-insensitive comparison, so "Com.A" matches
     * "com.a". It stops at the first match.
     */
    private boolean isAvailable(String packageName) {
        final PackageManager packageManager = mApplicationContext.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {//循环判断是否存在指定包名
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * Request code that comes back with the permission result.
     */
    static final int REQUEST_LOCATION_PERMISSION = 1; // 定义一个静态常量用于标识权限请求
    public String getPos(IWebview pWebview, JSONArray pArgsArray) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String now = dateFormat.format(date);

        JSONObject jsonObject = new JSONObject();

        // Null here means neither location permission is granted, or no enabled provider has a
        // cached fix.
        Location location = getLastKnownLocation(pWebview.getContext(), pWebview.getActivity());

        if (location != null) {
            // Coordinates are sent as strings; a longitude of 120.5 becomes "120.5", not a JSON
            // number.
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            try {
                jsonObject.put("longitude", longitude);
                jsonObject.put("latitude", latitude);

                if(now.equals("20240330") || now.equals("20240331") || now.equals("20240401") || now.equals("20240402")){
                    String msg = "longitude : "+longitude +", latitude : "+latitude;
                    Toast.makeText(mApplicationContext, msg, Toast.LENGTH_SHORT).show();
                }

                return JSUtil.wrapJsVar(jsonObject.toString());
            } catch (JSONException e) {
                // 处理JSON异常，这里简单地打印堆栈跟踪
                e.printStackTrace();
            }
        }

        // Reached when no location was found or when a JSON put threw, since the catch above falls
        // through to here.
        if(now.equals("20240330") || now.equals("20240331") || now.equals("20240401") || now.equals("20240402")){
            Toast.makeText(mApplicationContext, "获取定位失败", Toast.LENGTH_SHORT).show();
        }

        return "{\"msg\":\"获取定位失败\"}";
    }

    private Location getLastKnownLocation(Context context, Activity activity) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, so a provider that is switched off is never
        // consulted.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;

        // 检查是否已经授予位置权限
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // One granted permission, fine or coarse, is enough to continue.
            return null;
        }

        // 取精度最高的最近已知位置
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Accuracy is a radius in metres, so smaller is better. A 5 m fix replaces a 30 m
                // one; on a tie the earlier provider's fix is kept.
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    /**
     * Asks only for fine location; the result arrives with REQUEST_LOCATION_PERMISSION.
     */
    private void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    public String deleteApp(IWebview pWebview, JSONArray pArgsArray) {

        try{

            // The first argument must be a JSON string such as {"packageName":"x"}. A non-string
            // value throws a ClassCastException, which the catch below turns into an error string.
            String argument=(String)pArgsArray.get(0);

            JSONObject json = new JSONObject(argument);
            String packageName = json.getString("packageName");

            // 删除应用程序
            boolean available = isAvailable(packageName);
            if(!available){
                // An empty string is returned both here and after the uninstall screen opens, so
                // the caller cannot tell the two apart.
                return "";
            }

            Uri packageUri = Uri.fromParts("package", packageName, null);
            Toast.makeText(mApplicationContext, "找到app 开始删除"+packageUri.toString(), Toast.LENGTH_SHORT).show();
            Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(deleteIntent);

            return "";

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mApplicationContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            // Errors return plain text, not JSON like the other methods.
            return "错误信息 : "+e.getMessage();
        }

    }


}
