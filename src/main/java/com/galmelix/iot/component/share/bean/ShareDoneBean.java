/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.galmelix.iot.component.share.bean;

public class ShareDoneBean {}
