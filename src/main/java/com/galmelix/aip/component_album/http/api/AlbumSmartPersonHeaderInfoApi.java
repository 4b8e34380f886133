/*
 * Builds the request for a person's header info. A constructor records the face id, paging values
 * and a date, and getObservable packs them with the user id into a PersonInfoRequest for
 * getCloudSmartPersonHeaderInfo. The constructors that take arguments copy Common.U_ID into uID,
 * while the no-argument one keeps the default "1".
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.Common;

import io.reactivex.Observable;
import unnamed.DateUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumSmartPersonHeaderInfoApi extends AlbumHttpApi {

    public int pageNum;
    public Long dateFormat;


    public AlbumSmartPersonHeaderInfoApi() {
    }

    public AlbumSmartPersonHeaderInfoApi(int faceId, int pageNum, long dateFormat) {
        this.pageNum = pageNum;
        this.faceId = faceId;
        uID = Common.U_ID;
        this.dateFormat = dateFormat;
    }

    /**
     * This is static and not final, so changing it alters the default page size of instances
     * created afterwards; existing ones keep their copy.
     */
    public static int PAGE_SIZE = 15;
    public int pageSize = PAGE_SIZE;
    /**
     * Field initializers run before every constructor body, so the constructors that assign
     * Common.U_ID replace this "1".
     */
    public String uID = "1";

    public int faceId;

    public AlbumSmartPersonHeaderInfoApi(int faceId, int pageNum, int pageSize, long dateFormat) {
        this.pageNum = pageNum;
        this.faceId = faceId;
        uID = Common.U_ID;
        this.dateFormat = dateFormat;
        this.pageSize = pageSize;
    }

    /**
     * Leaves pageNum at 0, pageSize at PAGE_SIZE and dateFormat null.
     */
    public AlbumSmartPersonHeaderInfoApi(Integer faceId) {
        this.faceId = faceId;
        uID = Common.U_ID;
    }


    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        // Integer.valueOf throws NumberFormatException if uID is null or not numeric. A null
        // dateFormat, from the no-argument or single-Integer constructor, is formatted as 0 by
        // PersonInfoRequest.
        PersonInfoRequest personInfo = new PersonInfoRequest(faceId, pageNum, pageSize, Integer.valueOf(uID), dateFormat);
        return httpService.getCloudSmartPersonHeaderInfo(personInfo);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class PersonInfoRequest {
        public Integer faceId;
        public Integer pageNum;
        public Integer pageSize;
        public Integer uId;
        public String dateformat;

        public PersonInfoRequest() {
        }

        public PersonInfoRequest(Integer faceId, Integer pageNum, Integer pageSize, Integer uId, Long dateFormat) {
            this.faceId = faceId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.uId = uId;
            this.dateformat = DateUtil.format(dateFormat == null ? 0 : dateFormat, "yyyyMMdd");
        }
    }
}
