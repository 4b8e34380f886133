package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.AlbumCommonListBaseResult;
import com.galmelix.aip.component_album.http.bean.MemoryMediaPageInfoBean;

/**
 * 云相册图片信息
 */
public class AlbumCloudImageBaseResult extends AlbumCommonListBaseResult<MemoryMediaPageInfoBean> {
}
