/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmelix.iot.component.community.model;

public class T {
}
