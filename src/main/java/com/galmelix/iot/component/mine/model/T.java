/*
 * Declares an empty public class that has no fields or methods.
 */
package com.galmelix.iot.component.mine.model;

public class T {
}
