/*
 * An empty class: it declares no fields or methods, so an instance carries no data.
 */
package com.galmelix.iot.component.community.model.response;

public class ZumbeaModel {
}
