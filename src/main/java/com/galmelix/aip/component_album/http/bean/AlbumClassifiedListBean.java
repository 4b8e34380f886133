package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import unnamed.IgnoreUnknownProperties;

/**
 * Unknown JSON fields are ignored, and boxed numbers stay null when absent.
 */
@IgnoreUnknownProperties(ignoreUnknown = true)
public class AlbumClassifiedListBean implements Serializable {

    public String coverUrl;
    public Integer id;
    public Integer photoNums;
    public String title;



}
