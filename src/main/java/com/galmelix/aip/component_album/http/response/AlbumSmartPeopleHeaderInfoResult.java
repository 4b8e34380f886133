/*
 * Fixes BaseResult's type argument to AlbumSmartPersonHeaderInfoBean, giving a concrete response
 * class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonHeaderInfoBean;

public class AlbumSmartPeopleHeaderInfoResult extends BaseResult<AlbumSmartPersonHeaderInfoBean> {
}
