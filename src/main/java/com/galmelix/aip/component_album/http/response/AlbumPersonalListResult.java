/*
 * Fixes AlbumCommonNonPageListBaseResult's type argument to AlbumPersonalListBean, giving a
 * concrete response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonNonPageListBaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;

public class AlbumPersonalListResult extends AlbumCommonNonPageListBaseResult<AlbumPersonalListBean> {
}
