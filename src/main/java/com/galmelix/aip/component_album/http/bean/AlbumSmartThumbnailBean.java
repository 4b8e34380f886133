/*
 * Thumbnail entry with cover image, name, id, photo count and a type code; every field is
 * nullable.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartThumbnailBean implements Serializable {

    public String coverImage;
    public String name;
    public Integer id;
    public Integer photoNums;
    public Integer type;

}
