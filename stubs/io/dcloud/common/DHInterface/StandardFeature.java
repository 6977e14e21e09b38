/*
 * Stand-in for the DCloud 5+ runtime's plug-in base class (the runtime can't be had here): the host
 * gives a feature the application context and runs a page script's action by name.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

import org.json.JSONArray;

public abstract class StandardFeature {

    /** The application context, given by the host before any action runs. */
    public Context mApplicationContext;

    /**
     * Runs an action the way the host does: calls this feature's public method of that name with
     * the page's webview and the script's arguments, and returns its value.
     */
    public Object execute(String action, IWebview webview, JSONArray args) throws Exception {
        return getClass().getMethod(action, IWebview.class, JSONArray.class).invoke(this, webview, args);
    }
}
