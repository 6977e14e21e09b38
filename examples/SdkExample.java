package examples;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.obmenix.activity.SsoActivity;
import cn.com.obmenix.models.User;
import cn.com.obmenix.pdk.api.IPstoreAPI;
import cn.com.obmenix.pdk.api.PstoreAPIImpl;
import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.auth.PstoreAuthListener;
import cn.com.obmenix.pdk.auth.sso.SsoHandler;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pdk.exception.PstoreException;
import cn.com.obmenix.pdk.utils.GsonUtils;
import cn.com.obmenix.pstore.PstorePlatform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's start, as a calling app under Robolectric, on a device with the pstore platform
 * (its stand-in) holding the signed-in user of the input file (-Dinput=FILE): signs in through
 * SsoHandler, then fetches the user from the server with PstoreAPIImpl, printing both.
 */
public class SdkExample {

    public static void main(String[] args) {
        AppExample.runUnderRobolectric(Run.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            PstorePlatform.install(app);
            PstorePlatform.user = new JSONObject(Files.readString(Path.of(System.getProperty("input")), StandardCharsets.UTF_8));
            String clientId = "example-client";
            Object[] outcome = new Object[1];
            CallingActivity activity = Robolectric.buildActivity(CallingActivity.class).setup().get();
            signOn(activity, new SsoHandler(activity, new PstoreAuth(activity, clientId)), false, listener(outcome));
            System.out.println("token: " + outcome[0]);
            Oauth2AccessToken token = (Oauth2AccessToken) outcome[0];
            outcome[0] = null;
            new PstoreAPIImpl().requestUserInfo(activity, clientId, token.getToken(), false, userListener(outcome));
            await(() -> outcome[0] != null);
            System.out.println("user: " + (outcome[0] instanceof User ? GsonUtils.toJson(outcome[0]) : outcome[0]));
        }
    }

    /** A calling app's activity: it forwards its results to its SsoHandler. */
    public static class CallingActivity extends Activity {
        public SsoHandler ssoHandler;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /** A listener that keeps the token, the exception or "cancel" in outcome[0]. */
    public static PstoreAuthListener listener(Object[] outcome) {
        return new PstoreAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                outcome[0] = token;
            }

            @Override
            public void onPstoreException(PstoreAuthException e) {
                outcome[0] = e;
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancel";
            }
        };
    }

    /** A listener that keeps the user, its raw data or the exception in outcome[0]. */
    public static IPstoreAPI.OnQueryUserListener userListener(Object[] outcome) {
        return new IPstoreAPI.OnQueryUserListener() {
            @Override
            public void onSuccessful(User user) {
                outcome[0] = user;
            }

            @Override
            public void onSuccessful(String rawData) {
                outcome[0] = rawData;
            }

            @Override
            public void onFailed(PstoreException e) {
                outcome[0] = e;
            }
        };
    }

    /**
     * Signs on as the device does it: SsoHandler starts the platform's sign-on activity, which runs
     * (its stand-in) and hands its result back to the calling activity.
     */
    public static void signOn(CallingActivity activity, SsoHandler handler, boolean refresh, PstoreAuthListener listener) {
        activity.ssoHandler = handler;
        if (refresh) {
            handler.authorizeRefresh(listener);
        } else {
            handler.authorize(listener);
        }
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            ActivityController<SsoActivity> sso = Robolectric.buildActivity(SsoActivity.class, started.intent).setup();
            shadowOf(activity).receiveResult(started.intent, shadowOf(sso.get()).getResultCode(), shadowOf(sso.get()).getResultIntent());
        }
    }

    /** Runs the main looper until done (the SDK's AsyncTasks post their results there), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
