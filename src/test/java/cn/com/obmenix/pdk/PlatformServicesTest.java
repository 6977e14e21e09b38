package cn.com.obmenix.pdk;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.obmenix.pdk.utils.BadgeUpdateHelper;
import cn.com.obmenix.pdk.utils.PstoreInvocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The badge update and the platform service call. */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateBadgeBroadcastsToThePlatform() {
        BadgeUpdateHelper.updateBadge(app, 3);
        // The broadcast targets the platform package. It carries the caller's package and the
        // badge count as URI query parameters.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(BadgeUpdateHelper.ACTION_BADGE_UPDATE, sent.getAction());
        assertEquals("cn.com.obmenix.pstore", sent.getPackage());
        assertEquals("pstore://badge_update?pkg=com.galviro.dlyhhzbh&badge=3", sent.getDataString());
    }

    @Test
    public void invokeStartsThePlatformServiceWhoseFeedbackReachesTheReceiver() throws Exception {
        String[] feedback = new String[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                feedback[0] = PstoreInvocationHelper.parseFeedbackMsg(intent);
            }
        };
        // The receiver is registered before the service starts, so the feedback broadcast has a
        // listener.
        PstoreInvocationHelper.register(app, receiver);
        PstoreInvocationHelper.invokePstoreService(app);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PstoreInvocationHelper.ACTION_EXTERNAL_INVOCATION, service.getAction());
        assertEquals("pstore://keep_alive?pkg=com.galviro.dlyhhzbh", service.getDataString());
        // The test fires the PendingIntent itself, with the feedback message as an extra.
        PendingIntent pi = service.getParcelableExtra(PstoreInvocationHelper.KEY_FEEDBACK_PI);
        pi.send(app, 0, new Intent().putExtra(PstoreInvocationHelper.KEY_FEEDBACK_MSG, "alive"));
        // Delivery to the receiver runs on the main looper, so the looper must be idled before
        // feedback is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("alive", feedback[0]);
        PstoreInvocationHelper.unregister(app, receiver);
        // A second unregister of the same receiver is expected not to throw.
        PstoreInvocationHelper.unregister(app, receiver);
        // An intent without the feedback extra yields null.
        assertNull(PstoreInvocationHelper.parseFeedbackMsg(new Intent("other")));
    }
}
