package com.galmelix.aip.component_album.http.bean;

import com.galmelix.aip.component_album.http.BaseResult;

import unnamed.IgnoreUnknownProperties;

/**
 * Concrete subclass that fixes BaseResult's payload type to FaceImgListBean.
 */
@IgnoreUnknownProperties(ignoreUnknown = true)
public class FaceImgResponse extends BaseResult<FaceImgListBean> {

}
