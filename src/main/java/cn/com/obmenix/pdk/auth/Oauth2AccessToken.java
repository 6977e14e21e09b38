/*
 * Keeps one OAuth2 token set (uid, access token, refresh token, lifetime in seconds and absolute
 * expiry in milliseconds) and moves it between JSON text, Android Bundles and AccountManager user
 * data. The Bundle and AccountManager forms can prefix every key with a flag, so several tokens
 * can share one Bundle or Account, and the flagged reader and writer must use the same flag.
 * Numbers are stored as decimal strings in every form and parsed back by the String setters, which
 * keep the old value on bad input. isSessionValid depends only on the access token and the
 * absolute expiry.
 */
package cn.com.obmenix.pdk.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用来记录当前用户accessToken相关的OAuth2信息 并且提供了类与Json字符串对象与Bundle之间转换的方法
 * <p/>
 * <p/>
 * Json字符串对象格式如下：
 * <pre class="prettyprint">
 * {
 *   "uid":"123456",
 *   "access_token":"ACCESS_TOKEN",
 *   "refresh_token":"REFRESH_TOKEN",
 *   "expires_in":"3600",
 *   "expires_time":"1235645"
 * }
 * </pre>
 * <p/>
 * </p>
 */
public class Oauth2AccessToken implements Serializable {

    /**
     * Joins a flag and a base key, e.g. flag "work" and access_token give "work-access_token".
     */
    public static final String FLAG_SEPARATOR = "-";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_EXPIRES_TIME = "expires_time";

    private String mUid = "";

    private String mAccessToken = "";

    private String mRefreshToken = "";

    /**
     * Absolute expiry in epoch milliseconds, compared with System.currentTimeMillis. A value of 0
     * means unknown and makes isSessionValid false.
     */
    private long mExpiresTime = 0;

    /**
     * Lifetime in seconds as received. Only parseAccessToken(String) turns it into an absolute
     * expiry.
     */
    private long mExpiresIn = 0;

    /**
     * 从一个Json字符串读取一个Oauth2AccessToken对象
     * @param jsonString 包含Oauth2AccessToken信息的Json字符串
     * @return Oauth2AccessToken实体，如果解析失败则返回null
     */
    public static Oauth2AccessToken parseAccessToken(String jsonString) {
        // Rejects empty text, or text with no opening brace, before the JSON parser is tried.
        if (TextUtils.isEmpty(jsonString) || jsonString.indexOf("{") < 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Oauth2AccessToken token = new Oauth2AccessToken();
            // optString yields an empty string for absent keys. The numeric setters then fail to
            // parse it, log a warning and keep 0.
            token.setUid(json.optString(KEY_UID));
            token.setToken(json.optString(KEY_ACCESS_TOKEN));
            token.setRefreshToken(json.optString(KEY_REFRESH_TOKEN));
            token.setExpiresIn(json.optString(KEY_EXPIRES_IN));
            token.setExpiresTime(json.optString(KEY_EXPIRES_TIME));

            // 当设置了expires_in， 而不设置 expires_time字段时。
            // 根据此次差值，计算出真正过期的绝对时间值
            if (token.getExpiresIn() > 0) {
                // Whenever expires_in is positive, this replaces any expires_time read from the
                // JSON. For example, expires_in 3600 at current time T gives T + 3,600,000 ms.
                long time = System.currentTimeMillis();
                token.setExpiresTime(time + (token.getExpiresIn() * 1000));
            }
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析Oauth2AccessToken对象通过一个Bundle对象
     * <p/>
     * Bundle参数格式如下：
     * <p/>
     * <code class="prettyprint">
     * {
     * "access_token" : "ACCESS_TOKEN",
     * "expires_in"   : "3600",
     * "expires_time"   : "8354264",
     * "refresh_token": "REFRESH_TOKEN"
     * }
     * </code>
     * <p/>
     *
     * @param bundle Bundle数据
     * @return Oauth2AccessToken实体对象
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        // Reads the stored absolute expires_time as is and does not recompute it from expires_in.
        // A missing entry becomes "", fails to parse and leaves 0, so the token reads as invalid.
        if (bundle != null) {
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(getString(bundle, KEY_UID, ""));
            token.setToken(getString(bundle, KEY_ACCESS_TOKEN, ""));
            token.setExpiresIn(getString(bundle, KEY_EXPIRES_IN, ""));
            token.setExpiresTime(getString(bundle, KEY_EXPIRES_TIME, ""));
            token.setRefreshToken(getString(bundle, KEY_REFRESH_TOKEN, ""));
            return token;
        }
        return null;
    }

    /**
     * 解析Oauth2AccessToken对象通过一个Bundle对象
     * @param bundle Bundle数据
     * @param flag   标识特定的Token
     * @return Oauth2AccessToken实体对象
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle, String flag) {
        if (bundle != null) {
            Oauth2AccessToken token = new Oauth2AccessToken();
            // Works like the unflagged overload but builds its keys with generateKey, matching
            // toBundle(String) called with the same flag.
            token.setUid(getString(bundle, generateKey(flag, KEY_UID), ""));
            token.setToken(getString(bundle, generateKey(flag, KEY_ACCESS_TOKEN), ""));
            token.setExpiresIn(getString(bundle, generateKey(flag, KEY_EXPIRES_IN), ""));
            token.setExpiresTime(getString(bundle, generateKey(flag, KEY_EXPIRES_TIME), ""));
            token.setRefreshToken(getString(bundle, generateKey(flag, KEY_REFRESH_TOKEN), ""));
            return token;
        }
        return null;
    }

    /**
     * 判断Oauth2AccessToken是否有效
     *
     * @return 如果isSessionValid返回true则说明该Oauth2AccessToken是有效的，否则失效
     */
    public boolean isSessionValid() {
        // All three conditions must hold: a non-empty access token, a known expiry, and the
        // current time strictly before that expiry.
        return !TextUtils.isEmpty(mAccessToken) && (mExpiresTime != 0) && (System.currentTimeMillis() < mExpiresTime);
    }

    private static String generateKey(String prefix, String key) {
        return prefix + FLAG_SEPARATOR + key;
    }

    /**
     * 转换为Bundle对象
     *
     * @return Bundle
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, mUid);
        bundle.putString(KEY_ACCESS_TOKEN, mAccessToken);
        bundle.putString(KEY_REFRESH_TOKEN, mRefreshToken);
        // Numbers are stored as strings so that parseAccessToken(Bundle) can read them back with
        // getString.
        bundle.putString(KEY_EXPIRES_IN, Long.toString(mExpiresIn));
        bundle.putString(KEY_EXPIRES_TIME, Long.toString(mExpiresTime));
        return bundle;
    }

    /**
     * 转换为Bundle对象
     *
     * @param flag 标识特定的Token
     * @return Bundle
     */
    public Bundle toBundle(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString(generateKey(flag, KEY_UID), mUid);
        bundle.putString(generateKey(flag, KEY_ACCESS_TOKEN), mAccessToken);
        bundle.putString(generateKey(flag, KEY_REFRESH_TOKEN), mRefreshToken);
        bundle.putString(generateKey(flag, KEY_EXPIRES_IN), Long.toString(mExpiresIn));
        bundle.putString(generateKey(flag, KEY_EXPIRES_TIME), Long.toString(mExpiresTime));
        return bundle;
    }

    public void setUserData(AccountManager am, Account account, String flag) {
        // Stores the five values under flag-prefixed keys, so one Account can hold tokens for
        // several flags. clearUserData and readFromUserData use the same keys.
        am.setUserData(account, generateKey(flag, KEY_UID), mUid);
        am.setUserData(account, generateKey(flag, KEY_ACCESS_TOKEN), mAccessToken);
        am.setUserData(account, generateKey(flag, KEY_EXPIRES_IN), Long.toString(mExpiresIn));
        am.setUserData(account, generateKey(flag, KEY_EXPIRES_TIME), Long.toString(mExpiresTime));
        am.setUserData(account, generateKey(flag, KEY_REFRESH_TOKEN), mRefreshToken);
    }

    public static void clearUserData(AccountManager am, Account account, String flag) {
        // Writes null to each of the five flag-prefixed keys that setUserData writes.
        am.setUserData(account, generateKey(flag, KEY_UID), null);
        am.setUserData(account, generateKey(flag, KEY_ACCESS_TOKEN), null);
        am.setUserData(account, generateKey(flag, KEY_EXPIRES_IN), null);
        am.setUserData(account, generateKey(flag, KEY_EXPIRES_TIME), null);
        am.setUserData(account, generateKey(flag, KEY_REFRESH_TOKEN), null);
    }

    public static Oauth2AccessToken readFromUserData(AccountManager am, String name, String type, String flag) {
        // An empty name or type cannot name an Account, so no lookup is made and null is returned.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return null;
        }
        return readFromUserData(am, new Account(name, type), flag);
    }

    public static Oauth2AccessToken readFromUserData(AccountManager am, Account account, String flag) {

        Oauth2AccessToken token = new Oauth2AccessToken();
        // String fields are assigned directly, so an absent entry leaves them null rather than
        // empty, and a missing numeric entry fails to parse and stays 0. A token object is always
        // returned, even when nothing is stored.
        token.mUid = am.getUserData(account, generateKey(flag, KEY_UID));
        token.mAccessToken = am.getUserData(account, generateKey(flag, KEY_ACCESS_TOKEN));
        token.mRefreshToken = am.getUserData(account, generateKey(flag, KEY_REFRESH_TOKEN));
        token.setExpiresIn(am.getUserData(account, generateKey(flag, KEY_EXPIRES_IN)));
        token.setExpiresTime(am.getUserData(account, generateKey(flag, KEY_EXPIRES_TIME)));
        return token;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid: ");
        sb.append(mUid);
        sb.append(", ");
        sb.append("access_token: ");
        sb.append(mAccessToken);
        sb.append(", ");
        sb.append("refresh_token: ");
        sb.append(mRefreshToken);
        sb.append(", ");
        sb.append("expires_in: ");
        sb.append(Long.toString(mExpiresIn));
        sb.append(", ");
        sb.append("expires_time: ");
        sb.append(Long.toString(mExpiresTime));
        return sb.toString();
    }


    /**
     * 构造方法
     */
    public Oauth2AccessToken() {
    }

    /**
     * 获取授权用户的UID
     *
     * @return 授权用户的UID
     */
    public String getUid() {
        return mUid;
    }

    /**
     * 设置授权用户的UID
     *
     * @param uid 授权用户的UID
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * 获取Token的String值
     *
     * @return Token的String值
     */
    public String getToken() {
        return mAccessToken;
    }

    /**
     * 设置Token的String值
     *
     * @param token Token的String值
     */
    public void setToken(String token) {
        mAccessToken = token;
    }

    /**
     * 获取刷新AccessToken用的RefreshToken的String值
     *
     * @return 刷新AccessToken用的RefreshToken的String值
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * 设置刷新AccessToken用的RefreshToken的String值
     *
     * @param refreshToken 刷新AccessToken用的RefreshToken的String值
     */
    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    /**
     * 获取Token的过期时间
     *
     * @return Token的过期时间
     */
    public long getExpiresTime() {
        return mExpiresTime;
    }

    /**
     * 设置Token的过期时间
     *
     * @param expiresTime Token的过期时间
     */
    public void setExpiresTime(long expiresTime) {
        this.mExpiresTime = expiresTime;
    }

    /**
     * 设置Token的过期时间
     *
     * @param expiresTime Token的过期时间
     */
    public void setExpiresTime(String expiresTime) {
        try {
            // Any failure, including a null or non-numeric string, is caught and logged, and the
            // previous value stays in place.
            mExpiresTime = Long.parseLong(expiresTime);
        } catch (Exception e) {
            Log.w(Oauth2AccessToken.class.getSimpleName(), "setExpiresTime: " + e.getMessage());
        }
    }

    /**
     * 设置Token的有效期
     *
     * @param expires_in access token的生命周期，单位是秒数
     */
    public void setExpiresIn(String expires_in) {
        try {
            // On a null or non-numeric string, the previous lifetime is kept and a warning is
            // logged.
            mExpiresIn = Long.parseLong(expires_in);
        } catch (Exception e) {
            Log.w(Oauth2AccessToken.class.getSimpleName(), "setExpiresIn: " + e.getMessage());
        }
    }

    /**
     * 获取Token的有效期
     *
     * @return Token的有效期
     */
    public long getExpiresIn() {
        return mExpiresIn;
    }

    /**
     * Returns the default both for a null bundle and for a key whose value is null or absent.
     */
    private static String getString(Bundle bundle, String key, String defaultValue) {
        String value = defaultValue;
        if (bundle != null) {
            value = bundle.getString(key);
            value = (value != null) ? value : defaultValue;
        }
        return value;
    }
}
