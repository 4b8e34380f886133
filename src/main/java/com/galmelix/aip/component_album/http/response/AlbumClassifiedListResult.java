/*
 * Fixes AlbumCommonNonPageListBaseResult's type argument to AlbumClassifiedListBean, so the
 * class's generic superclass records that item type.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonNonPageListBaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;

public class AlbumClassifiedListResult extends AlbumCommonNonPageListBaseResult<AlbumClassifiedListBean> {
}
