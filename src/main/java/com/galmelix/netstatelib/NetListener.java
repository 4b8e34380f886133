/*
 * Callbacks a listener receives when the device's network connection or hotspot switch changes.
 */
package com.galmelix.netstatelib;

public interface NetListener {
    void onConnect(State connectState, String operator);

    void onDisconnect(State lastState);

    void onHotspotChanged(boolean enable,State lastState);

    void onStateChanged(NetState netState);
}
