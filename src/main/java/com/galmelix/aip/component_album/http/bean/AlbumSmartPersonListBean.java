/*
 * Holds one recognised person's image, title, id, photo count and star value, all nullable,
 * skipping unknown JSON keys.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartPersonListBean implements Serializable {

    public String image;
    public String title;
    public Integer id;
    public Integer photoNums;
    public Integer star;




}
