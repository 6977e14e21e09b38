/*
 * Fetches a user's profile from the pstore userInfo HTTP endpoint on a background AsyncTask and
 * reports the outcome to a caller callback on the main thread. Each requestUserInfo variant builds
 * the same URL, with client_id and access_token in the query string. The address comes either from
 * LinkInfo or from an explicit host and port, and the LinkInfo-based variant resolves the link and
 * then delegates to the host/port variant. Error bodies are read as JSON ret/msg pairs, and
 * getErrorCode turns ret into a PstoreUserException code.
 */
package cn.com.obmenix.pdk.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.obmenix.models.Link;
import cn.com.obmenix.models.User;
import cn.com.obmenix.pdk.LinkInfo;
import cn.com.obmenix.pdk.exception.PstoreUserException;
import cn.com.obmenix.pdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PstoreAPIImpl implements IPstoreAPI {

    private static final String TAG = "PstoreAPIImpl";

    @Override
    @Deprecated
    public void requestUserInfo(Context context, final IPstoreHandler.Response responseHandler, String clientId, String accessToken) {
        final String userInfoUri;
        // Failures from the LinkInfo lookup surface synchronously on the calling thread as a
        // RuntimeException, before any request is started.
        try {
            userInfoUri = String.format("http://%1$s/pstore/service/user/userInfo?client_id=%2$s&access_token=%3$s", getHost(context), clientId, accessToken);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        new AsyncTask<Void, Void, HttpUtils.Result>() {

            @Override
            protected HttpUtils.Result doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread, so the blocking HTTP GET stays off the main
                // thread.
                return HttpUtils.get(userInfoUri);
            }

            @Override
            protected void onPostExecute(HttpUtils.Result result) {
                // onPostExecute runs on the main thread, so every handler callback below runs
                // there as well.
                if (result.isOK()) {
                    UserObject user = UserObject.parse(result.getContent());
                    // parse returns null only when the body is not valid JSON, and that case is
                    // reported with code -1 and the raw body.
                    if (user == null) {
                        responseHandler.onPstoreException(new PstoreUserException(-1, "JSON FORMAT ERROR", result.getContent()));
                        return;
                    }
                    responseHandler.onResponse(user.toBundle());
                } else {
                    String ret, msg;
                    // Error bodies are expected as JSON with ret and msg. A non-JSON body falls
                    // back to the HTTP status code as ret and the whole body as msg, e.g. status
                    // 500 gives ret "500", which getErrorCode maps to -1.
                    try {
                        JSONObject jo = new JSONObject(result.getContent());
                        ret = jo.optString("ret");
                        msg = jo.optString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ret = String.valueOf(result.getStatusCode());
                        msg = result.getContent();
                    }
                    int code = getErrorCode(ret);
                    responseHandler.onPstoreException(new PstoreUserException(code, result.getStatusMessage(), msg));
                }
            }
        }.execute();
    }

    @Override
    public void requestUserInfo(Context context, String host, int port, String clientId, String accessToken,
            final boolean isReturnRawData, final OnQueryUserListener onQueryUserListener) {
        String ipPort = host + ":" + port;
        final String userInfoUri = String.format("http://%1$s/pstore/service/user/userInfo?client_id=%2$s&access_token=%3$s", ipPort, clientId, accessToken);

        new AsyncTask<Void, Void, HttpUtils.Result>() {
            @Override
            protected HttpUtils.Result doInBackground(Void... params) {
                return HttpUtils.get(userInfoUri);
            }

            @Override
            protected void onPostExecute(HttpUtils.Result result) {
                // A null listener still causes the request to be sent, and its result is simply
                // dropped here.
                if (onQueryUserListener == null) {
                    return;
                }

                if (result.isOK()) {
                    // isReturnRawData selects the String overload with the unparsed body instead
                    // of building a User.
                    if (isReturnRawData) {
                        onQueryUserListener.onSuccessful(result.getContent());
                    } else {
                        onQueryUserListener.onSuccessful(User.newInstance(result.getContent()));
                    }
                } else {
                    String ret, msg;
                    try {
                        JSONObject jo = new JSONObject(result.getContent());
                        ret = jo.optString("ret");
                        msg = jo.optString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ret = String.valueOf(result.getStatusCode());
                        msg = result.getContent();
                    }
                    int code = getErrorCode(ret);
                    onQueryUserListener.onFailed(new PstoreUserException(code, result.getStatusMessage(), msg));
                }
            }
        }.execute();
    }

    @Override
    public void requestUserInfo(Context context, String clientId, String accessToken, boolean isReturnRawData,
            OnQueryUserListener onQueryUserListener) {
        String ip = "";
        int port = 0;
        Link link;
        try {
            link = LinkInfo.getLink(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // When LinkInfo has no link, the defaults ip "" and port 0 are passed on unchanged.
        if (link != null) {
            ip = link.getIp();
            port = link.getPort();
        }
        requestUserInfo(context, ip, port, clientId, accessToken, isReturnRawData, onQueryUserListener);
    }

    private String getHost(Context context) throws Exception {
        String host = null;
        Link link = LinkInfo.getLink(context);
        // Returns null when LinkInfo has no link, otherwise "ip:port" for use as the URL
        // authority.
        if (null != link) {
            host = link.getIp() + ":" + link.getPort();
        }
        return host;
    }

    // 将服务端返回的ret映射为错误码，未知的返回-1
    private int getErrorCode(String ret) {
        // The comparison ignores case, and a null or empty ret falls through to -1. For example,
        // ret "401.2" gives ERROR_ACCESS_TOKEN_EXPIRED, while a bare HTTP status such as "401"
        // matches none of the cases.
        return "401.1".equalsIgnoreCase(ret) ? PstoreUserException.ERROR_RES_UNAUTHORIZED :
                "401.2".equalsIgnoreCase(ret) ? PstoreUserException.ERROR_ACCESS_TOKEN_EXPIRED :
                        "400.1".equalsIgnoreCase(ret) ? PstoreUserException.ERROR_UNKNOWN :
                                -1;
    }

}
