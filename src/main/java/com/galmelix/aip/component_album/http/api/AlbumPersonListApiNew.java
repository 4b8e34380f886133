/*
 * Builds the request for one page of a user's person list. The constructor stores the page number,
 * page size and user ID string. getObservable copies them into a FaceConditionBean and returns the
 * Observable from AlbumHttpService.getCloudSmartPersonListNew.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import io.reactivex.Observable;

public class AlbumPersonListApiNew extends AlbumHttpApi {
    public String uID;

    public AlbumPersonListApiNew(int pageNum, int pageSize, String uID) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.uID = uID;
    }

    public int pageNum;
    public int pageSize;

    @Override
    public Observable getObservable(final AlbumHttpService service) {
        FaceConditionBean faceConditionBean = new FaceConditionBean();
        faceConditionBean.pageNum = pageNum;
        faceConditionBean.pageSize = pageSize;
        // Integer.valueOf parses uID only here, so a null or non-numeric ID throws
        // NumberFormatException when the request is built, not in the constructor.
        faceConditionBean.uId = Integer.valueOf(uID);

        return service.getCloudSmartPersonListNew(faceConditionBean);
    }

    /**
     * 人脸搜索类
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class FaceConditionBean {
        /**
         * Boxed Integers let NON_NULL leave unset fields out of the JSON, but getObservable sets
         * all three.
         */
        public Integer uId;
        public Integer pageNum;
        public Integer pageSize;
    }
}
