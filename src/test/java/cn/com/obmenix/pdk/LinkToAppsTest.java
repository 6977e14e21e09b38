/*
 * Tests the two linking helpers, LinkToApps and LinkToCheckApps, by starting activities for result
 * on a simulated device and feeding results back. setUp makes a start fail when no installed
 * activity matches, and handle installs a matching app for one scheme. Whether a link succeeds
 * therefore depends on which schemes a test installs. Results reach the shared Listener either
 * directly through onActivityResult or through a fragment that started the link, and outcome[0]
 * records a Bundle, cancel or the exception. The ParseIn classes are checked on the incoming
 * intent, as the called app would use them.
 */
package cn.com.obmenix.pdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.obmenix.pdk.exception.PstoreException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links to other apps and to the check apps, from each kind of caller, and the called side. */
@RunWith(RobolectricTestRunner.class)
public class LinkToAppsTest {
    /**
     * Holds the last callback value: the result Bundle, the string cancel, or the PstoreException.
     */
    private final Object[] outcome = new Object[1];
    private Application app;
    private FragmentActivity activity;

    /** The calling app's listener, for both kinds of link. */
    private class Listener implements LinkToApps.OnLinkAppReturnListener, LinkToCheckApps.OnCheckedListener {
        @Override
        public void onComplete(Bundle values) {
            outcome[0] = values;
        }

        @Override
        public void onCancel() {
            outcome[0] = "cancel";
        }

        @Override
        public void onError(PstoreException e) {
            outcome[0] = e;
        }
    }

    private final Listener listener = new Listener();

    /** A framework fragment that forwards its results, as a calling app's does. */
    public static class LinkFragment extends android.app.Fragment {
        /**
         * Assigned by each test right after construction, because the fragment is created with no
         * arguments.
         */
        Listener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Hands every result to LinkToApps, the only kind of link this fragment starts.
            LinkToApps.onActivityResult(requestCode, resultCode, data, listener);
        }
    }

    /** A support fragment that forwards the check apps' results and the other apps' results. */
    public static class CheckFragment extends android.support.v4.app.Fragment {
        Listener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Both kinds of link can be started from this fragment, so the request code picks the
            // handler. LinkToApps throws on codes it does not know, as
            // unknownRequestCodesThrowForAppsAndAreIgnoredForChecks shows.
            if (requestCode == LinkToCheckApps.REQUEST_CODE_PERSON_CHECK || requestCode == LinkToCheckApps.REQUEST_CODE_VEHICLE_CHECK) {
                LinkToCheckApps.onActivityResult(requestCode, resultCode, data, listener);
            } else {
                LinkToApps.onActivityResult(requestCode, resultCode, data, listener);
            }
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A FragmentActivity can host both framework fragments and support fragments.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With activity checks on, starting an intent that no installed activity resolves throws,
        // as it would on a device; the no-handler test depends on this.
        shadowOf(app).checkActivities(true);
    }

    /** Installs an app whose activity views URIs of the scheme. */
    private void handle(String scheme) {
        ComponentName page = new ComponentName("com.example." + scheme, "com.example.Page");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit view intents resolve only to activities whose filter includes the DEFAULT
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
    }

    @Test
    public void fromAnActivityTheCalledAppGetsTheParamsAndItsResultCompletes() {
        handle("warning");
        // The title and description contain & and #, which would break a URI query if left
        // unencoded; the round trip below shows that they come back whole.
        assertTrue(LinkToApps.linkToWarningApp(activity, "42", "超速 & 闯红灯", "G60#k12", listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Each scheme has its own request code, and the warning link uses WARNING's.
        assertEquals(LinkToApps.Scheme.WARNING.getRequestCode(), started.requestCode);
        Bundle params = LinkToApps.ParseInApps.parseParams(started.intent);
        assertEquals("42", params.getString("id"));
        assertEquals("超速 & 闯红灯", params.getString("title"));
        assertEquals("G60#k12", params.getString("desc"));
        // The result is passed straight to LinkToApps, as an activity caller's onActivityResult
        // would do.
        LinkToApps.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("handled", "yes"), listener);
        assertEquals("yes", ((Bundle) outcome[0]).getString("handled"));
    }

    @Test
    public void fromAFragmentTheResultComesBackThroughIt() {
        handle("function");
        LinkFragment fragment = new LinkFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment at once, so it can start activities when the link is
        // called.
        activity.getFragmentManager().beginTransaction().add(fragment, "link").commitNow();
        assertTrue(LinkToApps.linkToSearchApp(fragment, listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The search link carries no id or title, only a fixed desc parameter.
        assertEquals("function://search?desc=搜一搜", started.intent.getData().toString());
        // receiveResult goes through the host activity, and the change in outcome shows that the
        // result reaches LinkFragment's onActivityResult. A cancel with no data leads to onCancel.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", outcome[0]);
        PstoreException error = new PstoreException("refused");
        // An OK result whose error extra holds a PstoreException is reported through onError, not
        // onComplete.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("error", error));
        assertEquals("refused", ((PstoreException) outcome[0]).getMessage());
    }

    @Test
    public void withoutAnAppToHandleItTheListenerGetsTheError() {
        assertFalse(LinkToApps.linkToTodoApp(activity, "1", "t", "d", listener));
        assertEquals("未找到匹配<d>的页面", ((PstoreException) outcome[0]).getMessage());
        // Check apps behave the same way when none is installed, with their own message.
        assertFalse(LinkToCheckApps.linkToPersonCheckApps(activity, "3301", listener));
        assertEquals("终端中未注册任何\"核查\"应用", ((PstoreException) outcome[0]).getMessage());
    }

    @Test
    public void unknownRequestCodesThrowForAppsAndAreIgnoredForChecks() {
        // A check request code is not one of LinkToApps' schemes, so it throws instead of calling
        // the listener.
        assertThrows(RuntimeException.class, () -> LinkToApps.onActivityResult(LinkToCheckApps.REQUEST_CODE_PERSON_CHECK,
                Activity.RESULT_OK, new Intent(), listener));
        // LinkToCheckApps ignores codes that are not its own, so outcome[0] stays null.
        LinkToCheckApps.onActivityResult(LinkToApps.Scheme.OTHER.getRequestCode(), Activity.RESULT_OK, new Intent(), listener);
        assertNull(outcome[0]);
    }

    @Test
    public void parseInAppsRejectsAnotherActionOrScheme() {
        // Only ACTION_VIEW intents are accepted.
        assertThrows(IllegalArgumentException.class, () -> LinkToApps.ParseInApps.parseParams(new Intent(Intent.ACTION_SEND)));
        // A VIEW intent with the check scheme belongs to LinkToCheckApps and is rejected here.
        assertThrows(IllegalArgumentException.class, () -> LinkToApps.ParseInApps.parseParams(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("check://person?idcard=1"))));
        // A VIEW intent with no data gives null rather than an exception.
        assertNull(LinkToApps.ParseInApps.parseParams(new Intent(Intent.ACTION_VIEW)));
    }

    @Test
    public void fromASupportFragmentBothKindsOfLinkComeBack() {
        // Both the check and the notification handlers are installed, so the same fragment can run
        // both kinds of link.
        handle("check");
        handle("notification");
        CheckFragment fragment = new CheckFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "check").commitNow();
        assertTrue(LinkToCheckApps.linkToVehicleCheckApps(fragment, "浙A12345", "02", "LSV123", listener));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // host names the kind of check, and lpn, lpt and vin carry the three vehicle arguments in
        // the order they were passed.
        Bundle params = LinkToCheckApps.ParseInCheckApps.parseParams(started.intent);
        assertEquals("vehicle", params.getString("host"));
        assertEquals("浙A12345", params.getString("lpn"));
        assertEquals("02", params.getString("lpt"));
        assertEquals("LSV123", params.getString("vin"));
        // The result goes through CheckFragment, whose vehicle-check request code sends it to
        // LinkToCheckApps.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("status", "clear"));
        assertEquals("clear", ((Bundle) outcome[0]).getString("status"));
        // The second link from the same fragment uses a LinkToApps code, so CheckFragment's else
        // branch handles its cancel.
        assertTrue(LinkToApps.linkToNotificationApp(fragment, "7", "停电", "明日", listener));
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("notification", started.intent.getScheme());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", outcome[0]);
    }

    @Test
    public void parseInCheckAppsReadsAPersonAndRejectsAnotherHost() {
        // Parsing needs only the intent: the host person and its idcard query parameter give the
        // Bundle, with no activity started.
        Bundle person = LinkToCheckApps.ParseInCheckApps.parseParams(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("check://person?idcard=3301")));
        assertEquals("person", person.getString("host"));
        assertEquals("3301", person.getString("idcard"));
        // An unknown host such as house is rejected.
        assertThrows(IllegalArgumentException.class, () -> LinkToCheckApps.ParseInCheckApps.parseParams(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("check://house?id=1"))));
    }
}
