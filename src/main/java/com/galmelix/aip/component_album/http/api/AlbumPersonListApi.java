/*
 * Requests one page of the person list for a user. The constructor stores the paging values and
 * the user id string, and getObservable copies them into a FaceConditionBean that it passes to
 * getCloudSmartPersonList.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.response.AlbumSmartPersonListBaseResult;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumPersonListApi extends AlbumHttpApi {

    public String uID;
    public int pageNum;
    public int pageSize;

    public AlbumPersonListApi(int pageNum, int pageSize, String uID) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.uID = uID;
    }

    @Override
    public Observable<AlbumSmartPersonListBaseResult> getObservable(AlbumHttpService httpService) {
        FaceConditionBean bean = new FaceConditionBean();
        bean.pageNum = pageNum;
        bean.pageSize = pageSize;
        // Integer.valueOf throws NumberFormatException when uID is null or not a decimal integer,
        // so the string must hold a number before getObservable is called.
        bean.uId = Integer.valueOf(uID);
        return httpService.getCloudSmartPersonList(bean);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class FaceConditionBean {
        public Integer pageNum;
        public Integer pageSize;
        public Integer uId;
    }
}
