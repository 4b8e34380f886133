/*
 * Groups the face, thing and location thumbnail lists with their counts; faces use
 * AlbumSmartPersonListBean while things and locations share AlbumSmartThumbnailBean.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartThumbnailsBean implements Serializable {

    public List<AlbumSmartPersonListBean> faceList;
    public List<AlbumSmartThumbnailBean> thingList;
    public List<AlbumSmartThumbnailBean> locationList;
    public Integer faceNum;
    public Integer thingNum;
    public Integer locationNum;


}
