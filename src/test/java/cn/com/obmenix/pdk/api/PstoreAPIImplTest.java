/*
 * Drives PstoreAPIImpl.requestUserInfo in its three call forms against the platform that setUp
 * installs on Robolectric's device, with a signed-in user and a token issued to client-1. Each
 * form reports through a callback that writes into the single slot outcome[0], and await polls
 * until that slot is filled. The link form yields a User, the host-and-port form with true yields
 * the response text, and the Response form yields a Bundle. Failures arrive as
 * PstoreUserException, whose codes the last test checks.
 */
package cn.com.obmenix.pdk.api;

import android.app.Application;
import android.os.Bundle;

import cn.com.obmenix.models.User;
import cn.com.obmenix.pdk.exception.PstoreException;
import cn.com.obmenix.pdk.exception.PstoreUserException;
import cn.com.obmenix.pdk.utils.GsonUtils;
import cn.com.obmenix.pstore.PstorePlatform;

import examples.SdkExample;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The user from the server (its stand-in), in all three forms, and its error codes. */
@RunWith(RobolectricTestRunner.class)
public class PstoreAPIImplTest {
    /**
     * One-element slot shared by the listener, the Response and await. Null means no answer yet,
     * so it must be cleared between calls within one test, as errorCode does.
     */
    private final Object[] outcome = new Object[1];
    private final PstoreAPIImpl api = new PstoreAPIImpl();
    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PstorePlatform.install(app);
        PstorePlatform.user = new JSONObject("{id:3307,username:'018823',realname:'王明',deptId:'3301',deptName:'上城分局',idcard:'3301x',"
                + "password:'secret',position:'副队长',roles:[{id:2,code:'patrol',name:'巡逻'}]}");
        // issueToken reads user, so user must be set first. The token is bound to client-1 and to
        // the user JSON as it is at that moment, and index 0 of the result is the token itself.
        token = (String) PstorePlatform.issueToken("client-1")[0];
    }

    /**
     * Declared after outcome, so this initializer already sees the array it must write into.
     */
    private final IPstoreAPI.OnQueryUserListener listener = SdkExample.userListener(outcome);

    private Object await() throws InterruptedException {
        SdkExample.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void throughTheLinkGivesTheUser() throws Exception {
        api.requestUserInfo(app, "client-1", token, false, listener);
        User user = (User) await();
        assertEquals("018823", user.getAccount());
        assertEquals("上城分局", user.getDeptName());
        assertEquals(3307, user.getUid());
        assertEquals("副队长", user.getPosition());
        assertEquals("{\"id\":2,\"code\":\"patrol\",\"name\":\"巡逻\"}", GsonUtils.toJson(user.getRoleList().get(0)));
        // The platform's JSON holds a password, yet the User built from the response has none.
        assertNull("the password stays on the platform", user.getPassword());
    }

    @Test
    public void toHostAndPortGivesTheRawData() throws Exception {
        // Addresses the server by the port that install put into the link. The true flag makes the
        // listener get the response as text, which is parsed here.
        api.requestUserInfo(app, "127.0.0.1", PstorePlatform.link.getInt("port"), "client-1", token, true, listener);
        assertEquals("王明", new JSONObject((String) await()).getString("realname"));
    }

    @Test
    public void theDeprecatedFormGivesABundle() throws Exception {
        api.requestUserInfo(app, new IPstoreHandler.Response() {
            @Override
            public void onResponse(Bundle values) {
                outcome[0] = values;
            }

            @Override
            public void onPstoreException(PstoreException e) {
                outcome[0] = e;
            }
        }, "client-1", token);
        Bundle user = (Bundle) await();
        assertEquals("018823", user.getString("account"));
        assertEquals("3301", user.getString("deptId"));
    }

    private int errorCode(String clientId, String accessToken) throws Exception {
        api.requestUserInfo(app, clientId, accessToken, false, listener);
        PstoreUserException e = (PstoreUserException) await();
        // Clears the slot so the next await waits for the next call instead of returning this
        // exception at once.
        outcome[0] = null;
        return e.getErrorCode();
    }

    @Test
    public void serverErrorsMapToTheirCodes() throws Exception {
        // A token issued to another client, a token never issued and an empty token each map to a
        // different code.
        assertEquals("401.1: another client", PstoreUserException.ERROR_RES_UNAUTHORIZED, errorCode("client-2", token));
        assertEquals("401.2: unknown token", PstoreUserException.ERROR_ACCESS_TOKEN_EXPIRED, errorCode("client-1", "forged"));
        assertEquals("400.1: no token", PstoreUserException.ERROR_UNKNOWN, errorCode("client-1", ""));
    }
}
