/*
 * Fixes AlbumCommonListBaseResult's type argument to AlbumSmartPersonListBean, giving a concrete
 * response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonListBaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;

public class AlbumSmartPersonInfoBaseResult extends AlbumCommonListBaseResult<AlbumSmartPersonListBean> {
}
