/*
 * Holds a search recommendation result split into three groups, each a list of
 * SearchRecommendAlbumBean with a matching count field. Jackson fills it from JSON through the
 * setters and skips unknown keys, and toString prints every list and count, which is handy for
 * logging the whole response.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchRecommendNewBean {

    /**
     * List<SearchRecommendAlbumBean> : 搜索推荐列表
     */
    private List<SearchRecommendAlbumBean> locationList;
    /**
     * Same element type as locationList; only the group the entries belong to differs.
     */
    private List<SearchRecommendAlbumBean> thingList;
    /**
     * Face group of recommendations; any of the three lists stays null when its key is absent from
     * the JSON.
     */
    private List<SearchRecommendAlbumBean> faceList;

    /**
     * Each count is a separate field, so nothing in this class keeps it equal to the size of the
     * matching list.
     */
    private int thingNum;

    //人脸条数
    private int faceNum;
    //地点条数
    private int locationNum;

    public List<SearchRecommendAlbumBean> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<SearchRecommendAlbumBean> locationList) {
        this.locationList = locationList;
    }

    public List<SearchRecommendAlbumBean> getThingList() {
        return thingList;
    }

    public void setThingList(List<SearchRecommendAlbumBean> thingList) {
        this.thingList = thingList;
    }

    public List<SearchRecommendAlbumBean> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<SearchRecommendAlbumBean> faceList) {
        this.faceList = faceList;
    }

    public int getThingNum() {
        return thingNum;
    }

    public void setThingNum(int thingNum) {
        this.thingNum = thingNum;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
    }

    public int getLocationNum() {
        return locationNum;
    }

    public void setLocationNum(int locationNum) {
        this.locationNum = locationNum;
    }

    @Override
    public String toString() {
        return "SearchRecommendNewBean{" +
                "locationList=" + locationList +
                ", thingList=" + thingList +
                ", faceList=" + faceList +
                ", thingNum=" + thingNum +
                ", faceNum=" + faceNum +
                ", locationNum=" + locationNum +
                '}';
    }
}
