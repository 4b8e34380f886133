/*
 * Builds the paged album-detail request. getObservable takes the caller's RequestParams, fills in
 * the user id from the static Common.U_ID, and converts everything into a RequestBody with a
 * yyyyMMdd date string. It then passes that body, plus page number, page size and id, to
 * getAlbumDetailList. Because U_ID is shared static state and this method may write to it, calling
 * it can change what other code reads.
 */
package com.galmelix.aip.component_album.http.api;

import android.text.TextUtils;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.Common;

import java.io.Serializable;

import io.reactivex.Observable;
import unnamed.DateUtil;

public class AlbumDetailApi extends AlbumHttpApi {


   public RequestParams params;

    public AlbumDetailApi(RequestParams params) {
        this.params = params;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        // An empty or null user id is replaced with "1" in the shared field, so later readers of
        // Common.U_ID also see "1". Without this, parseInt below would throw on an empty string.
        if (TextUtils.isEmpty(Common.U_ID)) {
            Common.U_ID = "1";
        }
        RequestParams params = this.params;
        // osType is always "android". parseInt throws NumberFormatException if U_ID is not a
        // decimal integer.
        RequestBody body = new RequestBody(params.dateTime, params.id, "android", params.pageNum, params.pageSize, Integer.parseInt(Common.U_ID), params.type);
        return httpService.getAlbumDetailList(body, this.params.pageNum, this.params.pageSize, this.params.id);
    }


    public static class RequestParams implements Serializable{
        public int pageNum;
        public int pageSize;
        public int id;
        /**
         * When null, RequestBody formats 0 in its place, so dateformat is still filled.
         */
        public Long dateTime;//可以空
        public int type;


        public RequestParams(int pageNum, int pageSize, int id, Long dateTime, int type) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.id = id;
            this.dateTime = dateTime;
            this.type = type;
        }

        public RequestParams() {
        }
    }

    public static class RequestBody implements  Serializable {
        public int id;
        public String osType;
        public int pageNum;
        public int pageSize;
        public int userId;
        public int type;
        public String dateformat;//精确到天 yyyyMMdd

        public RequestBody(Long time, int id, String osType, int pageNum, int pageSize, int userId, int type) {
            this.id = id;
            this.osType = osType;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.userId = userId;
            this.type = type;
            // A null time is replaced with 0 before formatting.
            this.dateformat = DateUtil.format(time == null ? 0 : time, "yyyyMMdd");
        }
    }


}
