package com.galmelix.iot.component.vip.net.model;

import java.io.Serializable;

/**
 * Data of a VIP answer that carries nothing the app reads (the pay-success notices).
 */
public class VipBaseModel implements Serializable {
}
