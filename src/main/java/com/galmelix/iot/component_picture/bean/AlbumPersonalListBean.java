/*
 * Slimmer album record read from JSON: id, title, cover address, photo count and favourite flag.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * id and photoNums are boxed Integer, so an absent key leaves them null rather than 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumPersonalListBean implements Serializable {
    /**
     * 相册id
     */
    public Integer id;

    /**
     * 相册标题
     */
    public String title;

    /**
     * 相册封面图地址
     */
    public String coverUrl;
    /**
     * 相册内图片数量
     */
    public Integer photoNums;
    /**
     * 是否是收藏
     */
    public boolean collection;
}
