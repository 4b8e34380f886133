/*
 * On an expired token, runs the inherited handling, clears Common.U_TOKEN and opens the login page
 * through Common.goLogin.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

public abstract class PictureHttpRequestListener<T> extends HttpRequestListener<T> {

    @Override
    public void onTokenExpired(T baseModel, String message) {
        super.onTokenExpired(baseModel, message);
        Common.U_TOKEN = "";
        Common.goLogin();
    }
}
