/*
 * Stand-in for the police client SDK (no registry serves it): it answers the officer signed in to
 * the police client on this device, which keeps the officer in its shared preferences
 * "pclient_officer" (keys zzjgdm, zzjgname, account, name). Nothing is canned: an officer the
 * device doesn't hold, or a key it lacks, answers null.
 */
package com.ycgis.pclient;

import android.content.Context;
import android.content.SharedPreferences;

public class PService {
    public static final String PREFERENCES = "pclient_officer";

    private final SharedPreferences mOfficer;

    public PService(Context context) {
        mOfficer = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The department id. */
    public String getZZJGDm() {
        return mOfficer.getString("zzjgdm", null);
    }

    /** The department name. */
    public String getZZJGName() {
        return mOfficer.getString("zzjgname", null);
    }

    public String getUserAccount() {
        return mOfficer.getString("account", null);
    }

    public String getPoliceName() {
        return mOfficer.getString("name", null);
    }
}
