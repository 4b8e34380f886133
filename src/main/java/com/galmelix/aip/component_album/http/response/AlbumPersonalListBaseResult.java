/*
 * Fixes AlbumCommonListBaseResult's type argument to AlbumPersonalListBean, giving a concrete
 * response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonListBaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;

public class AlbumPersonalListBaseResult extends AlbumCommonListBaseResult<AlbumPersonalListBean> {
}
