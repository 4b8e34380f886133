/*
 * Album detail response: a BaseResult carrying InnerData, which adds the grouped photos in
 * albumPhotoGroupList to the CoverInfo pair of cover url and time range. AlbumManageTime reads its
 * two dates from "yyyy-MM-dd HH:mm:ss" text, and its getters return DateUtil-formatted strings, or
 * an empty string for a missing date.
 */
package com.galmelix.aip.component_album.http.response;

import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

import java.io.Serializable;
import java.util.Date;

import com.fasterxml.jackson.annotation.JsonFormat;
import unnamed.DateUtil;

/**
 * 相册详情
 */
public class AlbumDetailResult extends BaseResult<AlbumDetailResult.InnerData> {

    public static class InnerData extends CoverInfo implements Serializable{
        public DatePictureBean albumPhotoGroupList;
    }

    public static class CoverInfo implements Serializable{
        public CoverInfo() {}
        public CoverInfo(AlbumManageTime albumManageTime,String cover) {
            this.albumManageTime = albumManageTime;
            this.cover = cover;
        }


        public AlbumManageTime albumManageTime;//时间区间
        public String cover;//封面url地址
    }

    public static class AlbumManageTime implements Serializable {
        /**
         * Text is read as GMT+8 wall time whatever the device zone, so 12:00 in the reply is 04:00
         * UTC.
         */
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
        public Date startTime;

        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
        public Date endTime;

        public String getStartTime(){
            if(startTime == null)
                return "";
            return DateUtil.format(startTime);
        }

        public String getEndTime(){
            if(endTime == null)
                return "";
            return DateUtil.format(endTime);
        }
    }
}
