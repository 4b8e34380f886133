/*
 * Describes one personal album as read from JSON, plus two flags, isShowUploadIcon and
 * hasSameTitle, that start false; unknown properties are skipped and null fields are left out when
 * written.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlbumPersonalListBean implements Serializable {

    public Integer addPhotoNums;
    public String coverUrl;
    public Integer id;
    public Integer photoNums;
    public String title;
    public Integer isCloudSync;


    public boolean isShowUploadIcon = false;
    public boolean hasSameTitle = false;
    public boolean collection;
    public int uid;
    public String userNick;
}
