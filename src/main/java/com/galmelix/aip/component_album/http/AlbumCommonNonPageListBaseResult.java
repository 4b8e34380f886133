/*
 * Unpaged response: a BaseResult whose data is a plain List of T.
 */
package com.galmelix.aip.component_album.http;

import java.util.List;

public class AlbumCommonNonPageListBaseResult<T> extends BaseResult<List<T>> {
}
