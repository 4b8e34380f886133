/*
 * Fixes BaseResult's type argument to AlbumSmartPersonInfoBean, giving a concrete response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonInfoBean;

public class AlbumSmartPeopleImageListResult extends BaseResult<AlbumSmartPersonInfoBean> {
}
