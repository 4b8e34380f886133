/*
 * Declares a class with no members that extends only Object.
 */
package com.galmelix.aip.component_album.http.api;

public class AlbumLocationDetailApi  {
}
