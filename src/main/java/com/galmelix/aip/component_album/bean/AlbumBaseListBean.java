/*
 * Serializable holder for one album list entry read from JSON; any JSON property without a
 * matching field is skipped instead of failing the read.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumBaseListBean implements Serializable {
    /**
     * count : 0
     * id : 1
     * image : string
     * name : string
     */
    public int id;
    public int count;
    public String image;
    public String name;
    public boolean isCollection;
    public int isSelected;
}
