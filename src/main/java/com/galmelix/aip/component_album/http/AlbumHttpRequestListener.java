/*
 * On token expiry, runs the base handling, clears the stored session in Common, then opens the
 * login page.
 */
package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

public abstract class AlbumHttpRequestListener<T> extends HttpRequestListener<T> {
    @Override
    public void onTokenExpired(T t, String msg) {
        super.onTokenExpired(t, msg);
        Common.U_TOKEN = "";
        Common.U_ID = "";
        Common.goLogin();
    }
}
