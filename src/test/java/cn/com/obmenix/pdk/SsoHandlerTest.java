/*
 * Tests SsoHandler sign-on against the platform's SsoActivity. Each test wraps a CallingActivity
 * in an SsoHandler with a PstoreAuth client id. The listener from SdkExample.listener stores the
 * single result in outcome: a token, a PstoreAuthException, or the string cancel. Checks that fail
 * before the sign-on activity starts report at once. A started request finishes through
 * authorizeCallBack, which handles only request code 10000.
 */
package cn.com.obmenix.pdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.sso.SsoHandler;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pstore.PstorePlatform;

import examples.SdkExample;
import examples.SdkExample.CallingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single sign-on through the platform's sign-on activity (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SsoHandlerTest {
    /**
     * A one-slot array lets the listener store the outcome where the test can read it.
     */
    private final Object[] outcome = new Object[1];
    private Application app;
    private CallingActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start and resume, so it can start activities
        // for a result.
        activity = Robolectric.buildActivity(CallingActivity.class).setup().get();
    }

    private void signOn(String clientId, boolean refresh) {
        SdkExample.signOn(activity, new SsoHandler(activity, new PstoreAuth(activity, clientId)), refresh, SdkExample.listener(outcome));
    }

    @Test
    public void authorizeGivesTheSignedInUsersToken() throws Exception {
        PstorePlatform.install(app);
        PstorePlatform.user = new JSONObject("{username:'018823'}");
        signOn("client-1", false);
        Oauth2AccessToken token = (Oauth2AccessToken) outcome[0];
        // The uid is the signed-in user's username.
        assertEquals("018823", token.getUid());
        assertTrue(token.isSessionValid());
    }

    @Test
    public void authorizeRefreshAsksForCommandType4() throws Exception {
        PstorePlatform.install(app);
        PstorePlatform.user = new JSONObject("{username:'018823'}");
        activity.ssoHandler = new SsoHandler(activity, new PstoreAuth(activity, "client-1"));
        activity.ssoHandler.authorizeRefresh(SdkExample.listener(outcome));
        Intent sso = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A refresh request carries _pstore_command_type 4 and the client id, and is aimed at
        // SsoActivity.
        assertEquals(4, sso.getIntExtra("_pstore_command_type", 0));
        assertEquals("cn.com.obmenix.activity.SsoActivity", sso.getComponent().getClassName());
        assertEquals("client-1", sso.getStringExtra(PstoreAuth.KEY_CLIENT_ID));
    }

    @Test
    public void withoutThePlatformTheErrorIs16() {
        signOn("client-1", false);
        // Error 16 is reported before any activity is started for a result.
        assertEquals(PstoreAuthException.ERROR_PLATFORM_NOT_INSTALLED, ((PstoreAuthException) outcome[0]).getErrorCode());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutASignedInUserTheErrorIs17AndThePlatformIsLaunched() throws Exception {
        PstorePlatform.install(app);
        signOn("client-1", false);
        assertEquals(PstoreAuthException.ERROR_PLATFORM_NOT_LOGIN, ((PstoreAuthException) outcome[0]).getErrorCode());
        // Besides error 17, the platform is launched with isOAuth2Authorize set and the caller's
        // package as pkg.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PstorePlatform.PACKAGE, launch.getComponent().getPackageName());
        assertTrue(launch.getBooleanExtra("isOAuth2Authorize", false));
        assertEquals(app.getPackageName(), launch.getStringExtra("pkg"));
    }

    @Test
    public void anErrorResultReachesTheListener() throws Exception {
        PstorePlatform.install(app);
        PstorePlatform.user = new JSONObject("{username:'018823'}");
        // A null client id comes back as ERROR_CLIENTID_NULL with the message client_id is null.
        signOn(null, false);
        PstoreAuthException e = (PstoreAuthException) outcome[0];
        assertEquals(PstoreAuthException.ERROR_CLIENTID_NULL, e.getErrorCode());
        assertEquals("client_id is null", e.getMessage());
    }

    @Test
    public void anOkResultWithAnErrorCodeIsAnError() {
        activity.ssoHandler = new SsoHandler(activity, new PstoreAuth(activity, "client-1"));
        activity.ssoHandler.authorize(SdkExample.listener(outcome));
        // RESULT_OK with an error_code extra is still an error. Code 2 maps to
        // ERROR_CLIENTID_ILLEGAL.
        activity.ssoHandler.authorizeCallBack(10000, Activity.RESULT_OK, new Intent().putExtra("error_code", 2));
        assertEquals(PstoreAuthException.ERROR_CLIENTID_ILLEGAL, ((PstoreAuthException) outcome[0]).getErrorCode());
        // outcome is cleared so the next assertion sees only the second callback.
        outcome[0] = null;
        activity.ssoHandler.authorizeCallBack(10000, Activity.RESULT_OK, new Intent());
        // RESULT_OK with no token data gives error -100.
        assertEquals("no token is an error too", -100, ((PstoreAuthException) outcome[0]).getErrorCode());
    }

    @Test
    public void aPlatformWithoutTheSignOnActivityIsAnError() throws Exception {
        PstorePlatform.install(app);
        PstorePlatform.user = new JSONObject("{username:'018823'}");
        // Removing SsoActivity with activity checks on leaves the platform present but without a
        // sign-on activity. This is reported as ERROR_PLATFORM_NOT_INSTALLED too.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(PstorePlatform.PACKAGE, "cn.com.obmenix.activity.SsoActivity"));
        shadowOf(app).checkActivities(true);
        signOn("client-1", false);
        assertEquals(PstoreAuthException.ERROR_PLATFORM_NOT_INSTALLED, ((PstoreAuthException) outcome[0]).getErrorCode());
    }

    @Test
    public void aCancelWithoutDataCancels() {
        activity.ssoHandler = new SsoHandler(activity, new PstoreAuth(activity, "client-1"));
        activity.ssoHandler.authorize(SdkExample.listener(outcome));
        // No platform is installed here, so authorize has already reported an error, as in the
        // test for error 16. outcome is cleared first.
        outcome[0] = null;
        // A result for request code 10001 is ignored, leaving outcome null.
        activity.ssoHandler.authorizeCallBack(10001, Activity.RESULT_CANCELED, null);
        assertNull("another request code is ignored", outcome[0]);
        activity.ssoHandler.authorizeCallBack(10000, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with null data on request code 10000 gives the cancel outcome.
        assertEquals("cancel", outcome[0]);
    }
}
