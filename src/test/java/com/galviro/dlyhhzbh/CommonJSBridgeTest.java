/*
 * Loads the CommonJSBridge feature through AppExample as the DCloud host would, then calls execute
 * with an action name, a webview on a fresh activity and a JSONArray of arguments. Before each
 * call, call hands AppExample a JSON description of the device, so each test sets only the state
 * its action reads: officer data, fixes, permissions or installed packages. Answers that come back
 * as a quoted JS string are unwrapped into JSONObjects, and other answers are compared as
 * returned.
 */
package com.galviro.dlyhhzbh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import examples.AppExample;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs, through the registered feature as the DCloud host calls it. */
@RunWith(RobolectricTestRunner.class)
public class CommonJSBridgeTest {
    private Application app;
    private StandardFeature feature;
    private IWebview page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        feature = AppExample.loadFeature(app, "CommonJSBridge");
        page = AppExample.webview(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private Object call(String action, String device, Object... args) throws Exception {
        AppExample.setUpDevice(app, new JSONObject(device));
        // The varargs become the JS arguments, each kept as its own element, so a JSON text
        // argument reaches the feature as a string.
        return feature.execute(action, page, new JSONArray(args));
    }

    private static JSONObject unwrap(Object jsString) throws Exception {
        // The answer is a string literal holding JSON text. Wrapping it in brackets lets JSONArray
        // parse the literal, and the string this yields is then parsed as an object.
        return new JSONObject((String) new JSONArray("[" + jsString + "]").get(0));
    }

    @Test
    public void jsFunctionAnswersTheOfficer() throws Exception {
        JSONObject officer = unwrap(call("jsFunction",
                "{officer:{zzjgdm:'3301',zzjgname:'上城分局',account:'018823',name:'王明'}}"));
        // The fields are renamed in order: zzjgdm to bmid, zzjgname to bmmc, account to mjh and
        // name to mjmc.
        assertEquals("{\"bmid\":\"3301\",\"bmmc\":\"上城分局\",\"mjh\":\"018823\",\"mjmc\":\"王明\"}", officer.toString());
    }

    @Test
    public void jsFunctionWithoutAnAccountAddsMsg() throws Exception {
        JSONObject officer = unwrap(call("jsFunction", "{officer:{zzjgdm:'3301',zzjgname:'上城分局',name:'王明'}}"));
        // Without an account, mjh is left out and a msg text is added, while the other fields are
        // still filled.
        assertEquals("读取警号失败", officer.getString("msg"));
        assertFalse(officer.has("mjh"));
        assertEquals("3301", officer.getString("bmid"));
    }

    @Test
    public void getPosGivesTheMostAccurateFix() throws Exception {
        JSONObject position = unwrap(call("getPos", "{fixes:["
                + "{provider:'network',longitude:120.17,latitude:30.27,accuracy:40},"
                + "{provider:'gps',longitude:120.16,latitude:30.28,accuracy:12}],"
                + "permissions:['android.permission.ACCESS_FINE_LOCATION']}"));
        // The gps fix with accuracy 12 wins over the network fix with accuracy 40, so the smaller
        // value counts as more accurate.
        assertEquals("120.16", position.getString("longitude"));
        assertEquals("30.28", position.getString("latitude"));
    }

    @Test
    public void getPosWithoutPermissionFails() throws Exception {
        Object answer = call("getPos", "{fixes:[{provider:'gps',longitude:120.16,latitude:30.28,accuracy:12}]}");
        // Without the fine location permission, the answer is plain JSON text rather than a quoted
        // string, so it is compared as is.
        assertEquals("{\"msg\":\"获取定位失败\"}", answer);
    }

    @Test
    public void deleteAppOpensTheUninstallPromptOfAnInstalledPackage() throws Exception {
        // The answer is empty whether or not the package is installed, so only the started intent
        // tells the two cases apart.
        assertEquals("", call("deleteApp", "{packages:['com.example.old']}", "{\"packageName\":\"com.example.old\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.old", started.getDataString());
    }

    @Test
    public void deleteAppOfAMissingPackageStartsNothing() throws Exception {
        assertEquals("", call("deleteApp", "{}", "{\"packageName\":\"com.example.absent\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deleteAppWithoutPackageNameGivesTheError() throws Exception {
        // A missing packageName surfaces the JSON lookup's error message after a fixed prefix.
        assertEquals("错误信息 : No value for packageName", call("deleteApp", "{}", "{\"name\":\"x\"}"));
    }
}
