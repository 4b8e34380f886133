/*
 * Serializable holder for an album category entry read from JSON, with unknown properties ignored;
 * its type code separates category albums from non-category ones.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumClassBean implements Serializable {

    public static final int NORMAL_TYPE = 0;//分类
    public static final int NON_NORMAL_TYPE = 1;//非分类，如：合影


    public int id;
    public int type;//0:分类，1:非分类
    public String title;//标题
    public boolean collection;
    public Integer isCloudSync;//是否同步 0/1/null | 开启:1
    public int addPhotoNums;//待添加照片数量
    public int count;//数量
    public int userId;//用户id
    public String userNick;//用户昵称
    public String[] images;
    public boolean hasSameTitle = false;
    public boolean isShowUploadIcon = false;

    /**
     * True only when type is NORMAL_TYPE (0); 1 and any unexpected code both count as
     * non-category.
     */
    public boolean isNormalType() {
        return type == NORMAL_TYPE;
    }

}
