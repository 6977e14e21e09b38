/*
 * Tests the SDK readers UserInfo, LinkInfo, LocationInfo and ServerSyncTime against data held in
 * PstorePlatform's static fields, plus AppStateMonitor and ComponentAuthorization. Tests set those
 * fields as JSONObjects (user, link, location, lastLocation). They read the data back through
 * typed models, raw JSON strings and string maps. AppStateMonitor reports appear as rows in
 * appStates. install in setUp must run first.
 */
package cn.com.obmenix.pdk;

import android.app.Application;
import android.content.ContentValues;

import cn.com.obmenix.models.Link;
import cn.com.obmenix.models.User;
import cn.com.obmenix.pstore.PstorePlatform;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the platform (its stand-in) holds, read through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PlatformDataTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PstorePlatform.install(app);
    }

    @Test
    public void userInfoReadsTheSignedInUser() throws Exception {
        // No user is set right after install, so the reader gives null.
        assertNull(UserInfo.getUser(app));
        // The JSON is lenient: keys are unquoted and strings use single quotes.
        PstorePlatform.user = new JSONObject("{id:7,username:'018823',realname:'王明',idcard:'330102198805061234',"
                + "roles:[{id:2,code:'patrol',name:'巡逻'}],extras:{grade:'2'}}");
        User user = UserInfo.getUser(app);
        assertEquals(7, user.getUid());
        assertEquals("王明", user.getName());
        assertEquals(1, user.getRoleList().size());
        assertEquals("018823", new JSONObject(UserInfo.getUserRawData(app)).getString("username"));
        // The map form renames realname to name and flattens extras with an extra_ prefix, so
        // grade becomes extra_grade.
        Map<String, String> columns = UserInfo.getUserInfo(app);
        assertEquals("王明", columns.get("name"));
        assertEquals("2", columns.get("extra_grade"));
        assertEquals("018823", UserInfo.getAccount(app));
        assertEquals("330102198805061234", UserInfo.getIdcard(app));
    }

    @Test
    public void linkInfoReadsTheLink() throws Exception {
        // The port comes from whatever install stored, so the test reads it rather than fixing a
        // value.
        int port = PstorePlatform.link.getInt("port");
        Link link = LinkInfo.getLink(app);
        assertEquals("127.0.0.1", link.getIp());
        assertEquals(port, link.getPort());
        // The raw form keeps fields such as district, which the Link checks here do not touch.
        assertEquals("330100", new JSONObject(LinkInfo.getLinkRawData(app)).getString("district"));
        // getHost joins the ip and port with a colon.
        assertEquals("127.0.0.1:" + port, LinkInfo.getHost(app));
        assertEquals("127.0.0.1", LinkInfo.getIP(app));
        // Map values are strings, so the boolean appears as "false".
        assertEquals("false", LinkInfo.getLinkInfo(app).get("is_internet"));
        PstorePlatform.link = null;
        // With no link set, the reader gives null.
        assertNull(LinkInfo.getLink(app));
    }

    @Test
    public void locationInfoReadsTheFixes() throws Exception {
        assertNull(LocationInfo.getLocationInfo(app));
        // Coordinates are held as strings and converted to doubles by LocationInfo.get.
        PstorePlatform.location = new JSONObject("{longitude:'120.1698',latitude:'30.2781',gps_time:'1700000000000'}");
        PstorePlatform.lastLocation = new JSONObject("{longitude:'120.1',latitude:'abc'}");
        // get returns longitude, then latitude, compared here with zero tolerance.
        assertArrayEquals(new double[]{120.1698, 30.2781}, LocationInfo.get(LocationInfo.getLocationInfo(app)), 0);
        assertEquals("120.1", LocationInfo.getLastLocationInfo(app).get("longitude"));
        // The map still returns the raw strings. Only the numeric conversion fails, and then both
        // values become 0, not just the bad one.
        assertArrayEquals("one bad value leaves both 0", new double[]{0, 0}, LocationInfo.get(LocationInfo.getLastLocationInfo(app)), 0);
        PstorePlatform.lastLocation = new JSONObject("{longitude:'120.1'}");
        assertArrayEquals("so does a missing one", new double[]{0, 0}, LocationInfo.get(LocationInfo.getLastLocationInfo(app)), 0);
    }

    @Test
    public void serverSyncTimeReadsThePlatformsClock() throws Exception {
        long before = System.currentTimeMillis();
        // The platform time must fall between two local clock readings taken around the call.
        long time = ServerSyncTime.getTimeMillis(app);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // The formatted time has the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(ServerSyncTime.getTimeFormat(app).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void appStateMonitorReportsOnlineAndOffline() throws Exception {
        assertTrue(AppStateMonitor.reportOnline(app));
        assertTrue(AppStateMonitor.reportOffline(app));
        ContentValues online = PstorePlatform.appStates.get(0);
        assertEquals(app.getPackageName(), online.getAsString("package"));
        // The state is an integer code classified by isOnline and isOffline. Rows appear in the
        // order of the reports.
        assertTrue(AppStateMonitor.isOnline(online.getAsInteger("state")));
        assertTrue(AppStateMonitor.isOffline(PstorePlatform.appStates.get(1).getAsInteger("state")));
    }

    @Test
    public void componentAuthorizationIsRefused() throws Exception {
        // The test expects false for this app key.
        assertFalse(ComponentAuthorization.isAppAuthorizedToUseCurrentComponent(app, "app-key"));
    }
}
