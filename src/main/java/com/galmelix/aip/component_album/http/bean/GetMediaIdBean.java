package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

/**
 * Pairs a media id with its local mark. Unlike its sibling beans, it has no
 * JsonIgnoreProperties annotation.
 */
public class GetMediaIdBean implements Serializable {
    public int mediaId;
    public String localMark;
}
