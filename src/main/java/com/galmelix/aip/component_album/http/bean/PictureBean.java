/*
 * Declares an empty bean type with no fields or methods.
 */
package com.galmelix.aip.component_album.http.bean;

public class PictureBean {}
