/*
 * Requests one page of the smart thing list. The constructor stores page number, page size and a
 * type, and getObservable copies them into a ThingBean that it passes to getCloudSmartThingList.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumThingListApi extends AlbumHttpApi {

    public int pageNum;
    public int pageSize;
    public int type;

    public AlbumThingListApi(int pageNum, int pageSize, int uID) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        // The third constructor argument, named uID, is stored here and sent as the bean's type
        // field.
        this.type = uID;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        ThingBean bean = new ThingBean();
        bean.pageNum = pageNum;
        bean.pageSize = pageSize;
        bean.type = type;
        return httpService.getCloudSmartThingList(bean);
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ThingBean {
        public Integer pageNum;
        public Integer pageSize;
        public Integer type;
    }
}
