/*
 * Sends a person's new nickname and star value. The constructor fills a FaceConditionBean with
 * face id, title, star and the current Common.U_ID, and getObservable passes that bean to
 * setAblumPeopleNickname.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.Common;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumPersonRenameApi extends AlbumHttpApi {
    public FaceConditionBean bean = new FaceConditionBean();

    public AlbumPersonRenameApi(int faceId, String nickName, int star) {
        bean.faceId = faceId;
        bean.title = nickName;
        // The user id is read once, at construction, so a later change to Common.U_ID does not
        // reach this bean.
        bean.uId = Common.U_ID;
        bean.star = star;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.setAblumPeopleNickname(bean);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class FaceConditionBean {
        public Integer faceId;
        /**
         * star is a primitive int, so NON_NULL never drops it; it is always sent, as 0 when unset.
         */
        public int star;
        public String title;
        public String uId;
    }
}
