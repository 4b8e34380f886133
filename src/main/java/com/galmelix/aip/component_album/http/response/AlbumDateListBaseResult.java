/*
 * Fixes BaseResult's type argument to DatePictureBean, giving a concrete response class.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

public class AlbumDateListBaseResult extends BaseResult<DatePictureBean> {
}
