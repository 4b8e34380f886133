/*
 * Serializable holder for a single network-type string.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

public class NetEventBus implements Serializable {
    public String netType;
}
