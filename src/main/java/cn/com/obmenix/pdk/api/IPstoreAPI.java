package cn.com.obmenix.pdk.api;

import android.content.Context;

import cn.com.obmenix.models.User;
import cn.com.obmenix.pdk.exception.PstoreException;

/**
 * Api的顶层接口
 */
public interface IPstoreAPI {

    /**
     * Warning: 建议在主线程的回调中更新UI之前先在该回调中判断当前Activity的状态，例如isFinishing()、isDestroying().
     */
    public interface OnQueryUserListener {

        /**
         * 返回用户信息
         * @param <code>user</code> 解析后的用户对象.
         */
        public abstract void onSuccessful(User user);

        /**
         * 返回用户信息
         * @param <code>rawData</code> json格式的字符串.
         */
        public abstract void onSuccessful(String rawData);
        
        /**
         * 访问失败回调.
         */
        public abstract void onFailed(PstoreException e);
    }

    /**
     * 查询用户信息，然后调用response回调。
     * @param context     执行request的上下文环境.
     * @param response    request执行成功或者失败后的回调函数.
     * @param clientId    分配给应用程序的ID
     * @param accessToken 应用程序交换得到的access_token
     * @deprecated
     */
    @Deprecated
    void requestUserInfo(Context context, IPstoreHandler.Response response, String clientId, String accessToken);

    /**
     * 异步request方法，使用自定义服务器host和port.
     * Warning: 建议在主线程的回调中更新UI之前先在该回调中判断当前Activity的状态，例如isFinishing()、isDestroying().
     * @param context           执行request的上下文环境.
     * @param host              服务端ip或hostname
     * @param port              服务端port
     * @param clientId          分配给应用程序的ID
     * @param accessToken       应用程序交换得到的access_token
     * @param isReturnRawData   是否直接回调返回从服务端读取的源数据
     * @param listener          request执行成功或者失败后的回调函数.
     */
    void requestUserInfo(Context context, String host, int port, String clientId, String accessToken, boolean isReturnRawData, OnQueryUserListener listener);

    /**
     * 异步request方法，服务器地址从LinkInfo中读取.
     * Warning: 建议在主线程的回调中更新UI之前先在该回调中判断当前Activity的状态，例如isFinishing()、isDestroying().
     * @param context           执行request的上下文环境.
     * @param clientId          分配给应用程序的ID
     * @param accessToken       应用程序交换得到的access_token
     * @param isReturnRawData   是否直接回调返回从服务端读取的源数据
     * @param listener          request执行成功或者失败后的回调函数.
     */
    void requestUserInfo(Context context, String clientId, String accessToken, boolean isReturnRawData, OnQueryUserListener listener);

}
