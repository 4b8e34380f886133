/*
 * Holds one classified album's cover URL, id, photo count and title, and ignores unknown JSON
 * properties when read.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumClassifiedListBean implements Serializable {

    public String coverUrl;
    public Integer id;
    public Integer photoNums;
    public String title;



}
