/*
 * Sends a fav request for either a zone or a comment, chosen by commentType: "1" (TYPE_ZONE) calls
 * favZone with the target id plus a ZoneZanBean carrying zoneType, and any other value calls
 * favComment with the id alone.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.ZoneZanBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class DoFavApi extends CommunityBaseApi {

    public static final String TYPE_ZONE = "1";
    public static final String TYPE_COMMENT = "2";
    public static final String ZONE_TYPE_ONE = "1";
    public static final String ZONE_TYPE_TWO = "2";

    public String targetId;
    public String commentType;
    // only built for zone likes
    public ZoneZanBean zanBean;

    /**
     * zanBean is built only in the zone case, so zoneType is dropped for comments; for example
     * ("42", "2", "1") leaves zanBean null and later calls favComment("42").
     */
    public DoFavApi(String targetId, String commentType, String zoneType) {
        this.targetId = targetId;
        this.commentType = commentType;
        if (TYPE_ZONE.equals(this.commentType)) {
            zanBean = new ZoneZanBean();
            zanBean.setType(zoneType);
        }
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // Because the constant comes first in equals, a null commentType takes the favComment
        // branch instead of throwing.
        if (TYPE_ZONE.equals(commentType)) {
            return httpService.favZone(targetId, zanBean);
        }
        return httpService.favComment(targetId);
    }
}
