/*
 * Builds a paged smart-detail query from RequestParams, turning its dateFormat long into a
 * yyyyMMdd string through DateUtil before calling the service's getSmartDetailList with page, size
 * and thing id.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import java.io.Serializable;

import io.reactivex.Observable;
import unnamed.DateUtil;

public class SmartDetailApi extends AlbumHttpApi {

    public RequestParams params;

    public SmartDetailApi(RequestParams params) {
        this.params = params;
    }

    @Override
    public Observable getObservable(AlbumHttpService service) {
        // A null params yields a null return instead of an Observable, so callers must check
        // before subscribing.
        if (null == params)
            return null;
        return service.getSmartDetailList(params.pageNum, params.pageSize, params.thingId, params.getDateFormatString());
    }

    public static class RequestParams implements Serializable {

        public int pageNum;

        public int pageSize;

        public int thingId;

        public Long dateFormat;

        public RequestParams(int pageNum, int pageSize, int thingId, Long dateFormat) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.thingId = thingId;
            this.dateFormat = dateFormat;
        }

        public RequestParams() {
        }

        /**
         * Replaces a null dateFormat with 0L in the field itself before formatting, so the call
         * has a side effect and later reads see 0 rather than null.
         */
        public String getDateFormatString() {
            if (null == dateFormat)
                dateFormat = 0L;
            return DateUtil.format(dateFormat.longValue(), "yyyyMMdd");
        }
    }


}
