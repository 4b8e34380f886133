/*
 * Holds one smart thing entry's cover image, name, id and photo count, skipping unknown JSON keys.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartThingListBean implements Serializable {

    public String coverImage;
    public String name;
    public Integer id;
    public Integer photoNums;


}
