/*
 * Empty public class with no fields or methods, so it holds no state and has no behaviour.
 */
package com.galmelix.iot.component.login.model;

public class T {
}
