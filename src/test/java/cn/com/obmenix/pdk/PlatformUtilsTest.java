package cn.com.obmenix.pdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.com.obmenix.pdk.utils.PlatformUtils;
import cn.com.obmenix.pstore.PstorePlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Platform utilities and pstore URIs. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutThePlatformNothingStarts() {
        // With no platform installed, both checks are false.
        assertFalse(PlatformUtils.isInstalled(app));
        assertFalse(PlatformUtils.isLogin(app));
        // Neither call starts an activity. A toast naming the missing package is shown instead.
        PlatformUtils.switchToPlatform(app);
        PlatformUtils.launchPlatform(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("未安装应用<cn.com.obmenix.pstore>.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withThePlatformItIsFoundSignedInAndStarted() throws Exception {
        PstorePlatform.install(app);
        assertTrue(PlatformUtils.isInstalled(app));
        // Installed with no user means not signed in.
        assertFalse(PlatformUtils.isLogin(app));
        PstorePlatform.user = new JSONObject("{username:'018823'}");
        assertTrue(PlatformUtils.isLogin(app));
        PlatformUtils.switchToPlatform(app);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PstorePlatform.PACKAGE, launch.getComponent().getPackageName());
        // Only FLAG_ACTIVITY_NEW_TASK is set. The launch comes from the application context, and
        // starting an activity from a non-activity context needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());
        // switchToPlatform adds no pkg extra, unlike the sign-in launch checked in SsoHandlerTest.
        assertFalse(launch.hasExtra("pkg"));
    }

    @Test
    public void redirectFallsBackToTheMarketPage() {
        ComponentName page = new ComponentName("com.example.todo", "com.example.todo.Page");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("todo");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        // With checkActivities(true), an intent that no activity resolves is not recorded as
        // started.
        shadowOf(app).checkActivities(true);
        PlatformUtils.redirectToAppPage(app, "todo://list", "com.example.todo");
        assertEquals(Uri.parse("todo://list"), shadowOf(app).getNextStartedActivity().getData());
        PlatformUtils.redirectToAppPage(app, "missing://page", "com.example.missing");
        // Neither the scheme nor a market page resolves, so nothing is started and nothing is
        // thrown.
        assertNull("no market app either", shadowOf(app).getNextStartedActivity());
        // Checks are turned off so the market intent is recorded even though no market app exists.
        shadowOf(app).checkActivities(false);
        PlatformUtils.jumpToAppDetails(app);
        // The market URI is details?id= followed by the app's own package.
        assertEquals("market://details?id=com.galviro.dlyhhzbh", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void pstoreUris() {
        assertEquals(Uri.parse("pstore://myapps?from=com.galviro.dlyhhzbh"), PstoreUriUtils.generateMyAppsUri(app));
        // Each pair adds key=value in the given order, joined with &.
        assertEquals("pstore://shop?a=1&b=2", PstoreUriUtils.generateUri("pstore", "shop", new String[]{"a", "1"}, new String[]{"b", "2"}));
        assertEquals("pstore://shop", PstoreUriUtils.generateUri("pstore", "shop"));
        // An empty host is rejected.
        assertThrows(RuntimeException.class, () -> PstoreUriUtils.generateUri("pstore", ""));
    }
}
