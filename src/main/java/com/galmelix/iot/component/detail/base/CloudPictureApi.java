/*
 * Request object that stores a date and two paging strings and, when request is called, passes
 * them to the service's getCloudPicture and returns its Observable. The fields are public, so
 * whatever they hold at that moment is what gets sent.
 */
package com.galmelix.iot.component.detail.base;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class CloudPictureApi extends DetailHttpApi {
    public String pageNum;
    public String pageSize;
    public Long dateTime;

    public CloudPictureApi(Long dateTime, String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.dateTime = dateTime;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.getCloudPicture(dateTime, pageNum, pageSize);
    }

}
