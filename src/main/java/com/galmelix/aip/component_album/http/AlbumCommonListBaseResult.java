/*
 * Paged response: a BaseResult whose data is a BaseListResult of T.
 */
package com.galmelix.aip.component_album.http;

public class AlbumCommonListBaseResult<T> extends BaseResult<BaseListResult<T>> {
}
