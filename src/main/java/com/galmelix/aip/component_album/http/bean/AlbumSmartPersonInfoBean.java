/*
 * Combines a face header, itself an AlbumSmartPersonHeaderInfoBean, with an untyped BaseListResult
 * photo list.
 */
package com.galmelix.aip.component_album.http.bean;

import com.galmelix.aip.component_album.http.BaseListResult;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartPersonInfoBean implements Serializable {

    public AlbumSmartPersonHeaderInfoBean face;

    public BaseListResult<Object> photoList;

}
