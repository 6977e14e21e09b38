package cn.com.obmenix.pdk.api;

import android.os.Bundle;

import cn.com.obmenix.pdk.exception.PstoreException;

/**
 * Callbacks of the deprecated user info request; the calling app hands them in.
 */
public interface IPstoreHandler {

    interface Response {
        /**
         * @param values the user, as {@link UserObject#toBundle()} gives it
         */
        void onResponse(Bundle values);

        void onPstoreException(PstoreException e);
    }
}
