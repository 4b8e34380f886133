/*
 * Declares an empty bean with no fields or methods.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

public class SearchRecommendBean {
}
