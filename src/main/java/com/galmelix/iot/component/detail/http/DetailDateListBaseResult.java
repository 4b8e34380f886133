/*
 * Binds BaseResult to DatePictureBean, giving parsers a concrete, non-generic result type.
 */
package com.galmelix.iot.component.detail.http;

import com.galmelix.iot.component.detail.model.DatePictureBean;
import com.galmelix.iot.component.detail.util.BaseResult;

public class DetailDateListBaseResult extends BaseResult<DatePictureBean> {
}
