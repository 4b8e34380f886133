/*
 * Receives a message as three strings: its type, a synergy value and the message body.
 */
package com.galmelix.iot.iapp.br.callback;

public interface SynergyListener {
    void onMessage(String type, String synergy, String msg);
}
