/*
 * Receives an operation's outcome: a CenterResult on success, or error text on failure.
 */
package com.galmelix.iot.iapp.br.callback;

import com.galmelix.iot.iapp.br.model.CenterResult;

public interface Callback {
    /**
     * 操作成功
     */
    void onResult(CenterResult result);

    /**
     * 操作异常
     */
    void onError(String errorInfo);
}
