/*
 * Fixes BaseResult's type argument to AlbumSmartThumbnailsBean, giving a concrete response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailsBean;

public class AlbumSmartThumbnailsBaseResult extends BaseResult<AlbumSmartThumbnailsBean> {

}
