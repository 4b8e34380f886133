package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A page of a person's pictures to choose the cover from. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceImgListBean implements Serializable {
    public int total;
    public List<FaceImgBean> list;

    public List<FaceImgBean> getList() {
        return list;
    }
}
