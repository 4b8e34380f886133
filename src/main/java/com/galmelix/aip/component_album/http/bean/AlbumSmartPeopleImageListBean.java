/*
 * Wraps a single photoList, a BaseListResult whose items are left untyped as Object.
 */
package com.galmelix.aip.component_album.http.bean;

import com.galmelix.aip.component_album.http.BaseListResult;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartPeopleImageListBean implements Serializable {
    public BaseListResult<Object> photoList;
}
