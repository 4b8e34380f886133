package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;

/**
 * 已分享的相册列表
 */
public class AlbumShareListResult extends BaseResult<AlbumShareListBean> {
}
