/*
 * Models one upload group of a shared album as Jackson parses it: upload time, uploader nick and
 * the group's media items, plus two selection flags. Each item is a MemoryMediaInfoVO whose
 * DetailModelTemp members let the detail view read it. Its id and upload status depend on
 * mineCloudMediaId, and its delete permission is a local flag set through setDeletePermission.
 * Null fields are omitted when written out, and unknown keys are ignored when read.
 */
package com.galmelix.aip.component_album.http.bean;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShareAlbumGroupListBean  {
    public String uploadTime;
    public String nick;
    public List<MemoryMediaInfoVO> memoryMediaInfoVOList;
    /**
     * Default to false and are set from JSON only if the reply carries keys with these exact
     * names.
     */
    public boolean groupIsSelected = false;
    public boolean isShowSelectText = false;

    public List<MemoryMediaInfoVO> getMemoryMediaInfoVOList() {return memoryMediaInfoVOList;}



    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class MemoryMediaInfoVO implements DetailModelTemp{
        public long duration;
        public int id;
        public long localCreated;
        public int collected;
        public String thumbUrl;
        public  int type;
        public String url;
        public int albumManageId;
        public int mineCloudMediaId;
        /**
         * Boxed so an absent id stays null instead of 0; NON_NULL then leaves it out of serialized
         * output.
         */
        public Integer zumbeaId;
        public int masterId;
        public int albumId;
        public  boolean isInMineCloud;
        public  boolean isMineUpload;
        public boolean itemPicIsSelected = false;
        public boolean isShowSelectedIcon = false;
        public boolean mHasPermission;



        @Override
        public String getBeanPath() {
            // The item has no separate path, so the path and url getters both return url.
            return this.url;
        }

        @Override
        public String getBeanlUrl() {
            return this.url;
        }

        @Override
        public int getBeanlId() {
            // Prefers mineCloudMediaId when it is non-zero: with id 7 and mineCloudMediaId 0 this
            // returns 7, and with mineCloudMediaId 42 it returns 42.
            return this.mineCloudMediaId == 0 ? this.id : this.mineCloudMediaId;
        }

        @Override
        public int getBeanType() {
            return this.type;
        }

        @Override
        public int getBeanCollected() {
            return this.collected;
        }

        @Override
        public String getBeanTime() {
            return String.valueOf(this.localCreated);
        }

        @Override
        public void setCollect(int collect) {

        }

        @Override
        public int getCollect() {
            return this.collected;
        }

        @Override
        public boolean hasDeletePermission() {
            // Backed by mHasPermission, which starts false and changes only through
            // setDeletePermission or a JSON key of the same name.
            return mHasPermission;
        }

        @Override
        public void setDeletePermission(boolean hasPermission) {
            mHasPermission = hasPermission;
        }

        @Override
        public String getBeanLocalMark() {
            // Always null here, so callers of getBeanLocalMark must accept a null mark.
            return null;
        }

        @Override
        public Integer getZumbeaId() {
            return zumbeaId;
        }

        @Override
        public void setSumbeaId(Integer zumbeaId) {
            this.zumbeaId = zumbeaId;
        }

        @Override
        public boolean isMineUpload() {
            // Derived from mineCloudMediaId alone: 0 gives false, and any other value gives true.
            return mineCloudMediaId != 0;
        }

        @Override
        public void setIsMineUpload(boolean isMineUpload) {
            this.isInMineCloud = isMineUpload;
        }

        @Override
        public int getAlbumManageId() {
            return albumManageId;
        }

        @Override
        public void setAlbumManageId(int albumManageId) {
            this.albumManageId = albumManageId;
        }

        @Override
        public int getMasterId() {
            return masterId;
        }

        @Override
        public void setMasterId(int masterId) {
            this.masterId = masterId;
        }

        @Override
        public int getAlbumId() {
            return albumId;
        }

        @Override
        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }
    }
}
