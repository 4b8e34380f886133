/*
 * Plain holder pairing a recommendation category string with its list of SearchRecommendAlbumBean
 * entries.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

public class SearchRecommendBean {

    public String category;

    public List<SearchRecommendAlbumBean> albums;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<SearchRecommendAlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<SearchRecommendAlbumBean> albums) {
        this.albums = albums;
    }

    /**
     * Shows category in quotes and albums through the list's own toString.
     */
    @Override
    public String toString() {
        return "SearchRecommendBean{" +
                "category='" + category + '\'' +
                ", albums=" + albums +
                '}';
    }
}
