/*
 * Stand-in for the DCloud 5+ runtime's script helpers (the runtime can't be had here).
 */
package io.dcloud.common.util;

import org.json.JSONObject;

public class JSUtil {

    /** The text as a JS string value: quoted, with quotes, backslashes and controls escaped. */
    public static String wrapJsVar(String value) {
        return JSONObject.quote(value);
    }
}
