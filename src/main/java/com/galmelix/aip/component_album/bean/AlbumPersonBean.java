/*
 * Serializable JSON holder for a person entry: a name, a count and an image, with unknown JSON
 * properties ignored.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumPersonBean implements Serializable {

    /**
     * 名称
     * 存在相册数量
     * 图片地址
     */

    public String name;
    public int count;
    public String image;


}
