/*
 * Tests Oauth2AccessToken: building it from JSON or a Bundle, judging session validity from its
 * expiry time, and storing it in account user data. Most tests parse a token from a JSON string
 * with parseAccessToken, convert it to another form and back, and compare toString output, which
 * serves as the equality check. Validity is always judged against the current clock.
 */
package cn.com.obmenix.pdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import cn.com.obmenix.pdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keeping the token. */
@RunWith(RobolectricTestRunner.class)
public class Oauth2AccessTokenTest {

    @Test
    public void jsonWithExpiresInGivesAValidSession() {
        // before is read ahead of parsing, so an expiry of now plus expires_in seconds (3600 ×
        // 1000 = 3,600,000 ms) must be at least before + 3,600,000.
        long before = System.currentTimeMillis();
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken("{\"uid\":\"u1\",\"access_token\":\"AT\",\"refresh_token\":\"RT\",\"expires_in\":\"3600\"}");
        assertEquals("AT", token.getToken());
        assertTrue(token.getExpiresTime() >= before + 3600_000);
        assertTrue(token.isSessionValid());
        // Input that is not JSON yields null rather than an exception.
        assertNull(Oauth2AccessToken.parseAccessToken("not json"));
        // With neither expires_in nor expires_time the token has no expiry, and the test expects
        // the session to be invalid.
        assertFalse("no expiry", Oauth2AccessToken.parseAccessToken("{\"access_token\":\"AT\"}").isSessionValid());
        // expires_time is taken as an absolute time in milliseconds. A value one minute after
        // before is still in the future, so the session is valid.
        assertTrue("expires_time alone", Oauth2AccessToken.parseAccessToken("{\"access_token\":\"AT\",\"expires_time\":\""
                + (before + 60_000) + "\"}").isSessionValid());
    }

    @Test
    public void bundlesRoundTripPlainAndFlagged() {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken("{\"uid\":\"u1\",\"access_token\":\"AT\",\"refresh_token\":\"RT\",\"expires_in\":\"60\"}");
        // The prefixed form writes each key as prefix, a hyphen, then the name, for example
        // pstore-access_token. Reading it back needs the same prefix.
        Bundle flagged = token.toBundle("pstore");
        assertEquals("AT", flagged.getString("pstore-access_token"));
        assertEquals(token.toString(), Oauth2AccessToken.parseAccessToken(flagged, "pstore").toString());
        // Without a prefix the bundle uses the plain key names.
        Oauth2AccessToken plain = Oauth2AccessToken.parseAccessToken(token.toBundle());
        assertEquals(token.toString(), plain.toString());
    }

    @Test
    public void accountUserDataRoundTripsAndClears() {
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("018823", "cn.com.obmenix.pstore");
        shadowOf(am).addAccount(account);
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken("{\"uid\":\"u1\",\"access_token\":\"AT\",\"refresh_token\":\"RT\",\"expires_in\":\"60\"}");
        // The account must already exist in the AccountManager, which the shadow's addAccount
        // provides.
        token.setUserData(am, account, "pstore");
        // Looking it up by account name and type finds the same account that setUserData wrote to.
        Oauth2AccessToken read = Oauth2AccessToken.readFromUserData(am, "018823", "cn.com.obmenix.pstore", "pstore");
        assertEquals(token.toString(), read.toString());
        assertTrue(read.isSessionValid());
        Oauth2AccessToken.clearUserData(am, account, "pstore");
        // After clearing, a token object is still returned, but it is no longer a valid session.
        assertFalse(Oauth2AccessToken.readFromUserData(am, account, "pstore").isSessionValid());
        // An empty account name matches no account, so the result is null.
        assertNull(Oauth2AccessToken.readFromUserData(am, "", "t", "pstore"));
    }

    @Test
    public void anExpiredTokenIsNoSession() {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", "AT");
        // One millisecond in the past is enough to count as expired.
        bundle.putString("expires_time", String.valueOf(System.currentTimeMillis() - 1));
        assertFalse(Oauth2AccessToken.parseAccessToken(bundle).isSessionValid());
    }
}
