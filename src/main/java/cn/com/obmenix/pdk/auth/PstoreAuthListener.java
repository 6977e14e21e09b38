package cn.com.obmenix.pdk.auth;

import cn.com.obmenix.pdk.exception.PstoreAuthException;

/**
 * Result of a single sign-on through {@link cn.com.obmenix.pdk.auth.sso.SsoHandler}; the calling app
 * hands it in.
 */
public interface PstoreAuthListener {

    void onComplete(Oauth2AccessToken token);

    void onPstoreException(PstoreAuthException e);

    void onCancel();
}
