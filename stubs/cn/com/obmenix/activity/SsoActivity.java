/*
 * Stand-in for the pstore platform app's sign-on activity, the one SsoHandler starts: it issues the
 * signed-in user's access token to the client id in the auth bundle and finishes with it; without a
 * client id (or without a signed-in user) it finishes with the error.
 */
package cn.com.obmenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obmenix.pdk.auth.Oauth2AccessToken;
import cn.com.obmenix.pdk.auth.PstoreAuth;
import cn.com.obmenix.pdk.exception.PstoreAuthException;
import cn.com.obmenix.pstore.PstorePlatform;

import java.util.UUID;

public class SsoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(PstoreAuth.KEY_CLIENT_ID);
        Intent result = new Intent();
        if (TextUtils.isEmpty(clientId)) {
            result.putExtra("error_code", PstoreAuthException.ERROR_CLIENTID_NULL);
            result.putExtra("error_type", "CLIENTID_NULL");
            result.putExtra("error_desc", "client_id is null");
            setResult(RESULT_CANCELED, result);
        } else if (PstorePlatform.user == null) {
            result.putExtra("error_code", PstoreAuthException.ERROR_PLATFORM_NOT_LOGIN);
            result.putExtra("error_type", PstoreAuthException.ERROR_TYPE_PLATFORM_NOT_LOGIN);
            result.putExtra("error_desc", String.format(PstoreAuthException.ERROR_MSG_PLATFORM_NOT_LOGIN, PstorePlatform.PACKAGE));
            setResult(RESULT_CANCELED, result);
        } else {
            Object[] token = PstorePlatform.issueToken(clientId);
            result.putExtra(Oauth2AccessToken.KEY_UID, PstorePlatform.user.optString("username"));
            result.putExtra(Oauth2AccessToken.KEY_ACCESS_TOKEN, (String) token[0]);
            result.putExtra(Oauth2AccessToken.KEY_REFRESH_TOKEN, UUID.randomUUID().toString());
            result.putExtra(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(PstorePlatform.TOKEN_LIFETIME_SECONDS));
            result.putExtra(Oauth2AccessToken.KEY_EXPIRES_TIME, String.valueOf(token[1]));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
