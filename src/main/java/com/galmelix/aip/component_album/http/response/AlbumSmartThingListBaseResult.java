/*
 * Fixes AlbumCommonListBaseResult's type argument to AlbumSmartThingListBean, giving a concrete
 * response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonListBaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThingListBean;

public class AlbumSmartThingListBaseResult extends AlbumCommonListBaseResult<AlbumSmartThingListBean> {

}
