package com.galmelix.aip.component_album.http.bean;

import com.galmelix.aip.component_album.http.BaseListResult;

import java.io.Serializable;

import unnamed.IgnoreUnknownProperties;

@IgnoreUnknownProperties(ignoreUnknown = true)
public class AlbumSmartPeopleImageListBean implements Serializable {
    /**
     * Items are untyped Object, so callers must convert each element themselves.
     */
    public BaseListResult<Object> photoList;
}
