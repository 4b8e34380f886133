/*
 * Network kinds the manager reports, with NETWORK_NULL meaning no connection.
 */
package com.galmelix.netstatelib;

public enum State {
    NETWORK_ETH,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G,
    NETWORK_WIFI,
    NETWORK_NULL,
    NETWORK_OTHER
}
