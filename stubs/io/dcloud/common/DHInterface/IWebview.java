/*
 * Stand-in for the DCloud 5+ runtime's webview handle (the runtime can't be had here): the page
 * that calls a feature.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {

    Context getContext();

    Activity getActivity();
}
