/*
 * Concrete BaseResult typed to FaceImgListBean, giving a named class for deserializing face-image
 * responses.
 */
package com.galmelix.aip.component_album.http.bean;

import com.galmelix.aip.component_album.http.BaseResult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceImgResponse extends BaseResult<FaceImgListBean> {

}
