/*
 * Pairs a face header item with a DatePictureBean of grouped photos; the nested item's getters
 * turn a null image or title into an empty string, while its Integer getters may return null.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSmartPersonHeaderInfoBean implements Serializable {

    public AlbumSmartPersonHeaderInfoItem face;
    public DatePictureBean albumPhotoGroupList;


    /**
     * Unlike the outer class, this nested type has no JsonIgnoreProperties annotation.
     */
    public static class AlbumSmartPersonHeaderInfoItem implements Serializable {
        public String image;
        public String title;
        public Integer id;
        public Integer photoNums;
        public Integer star;

        public String getImage() {
            return null == image ? "" : image;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public Integer getId() {
            return id;
        }

        public Integer getPhotoNums() {
            return photoNums;
        }

        public Integer getStar() {
            return star;
        }
    }

}
