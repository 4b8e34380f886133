package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

/**
 * One picture of a zone as the server lists it (url, thumbnail and size). pos is its index in the
 * zone and type 1 marks a picture; the photo viewer reads it through DetailModelTemp.
 */
public class InDetailImgModel implements DetailModelTemp {

    public String url;
    public String thumbUrl;
    public String width;
    public String height;
    public int type;
    public int pos;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * The viewer's members below come from url and type; a community picture has no album,
     * owner, like or delete right, so those read as empty and their setters keep nothing.
     */
    @Override
    public String getBeanPath() {
        return url;
    }

    @Override
    public String getBeanlUrl() {
        return url;
    }

    @Override
    public int getBeanlId() {
        return pos;
    }

    @Override
    public int getBeanType() {
        return type;
    }

    @Override
    public int getBeanCollected() {
        return 0;
    }

    @Override
    public String getBeanTime() {
        return null;
    }

    @Override
    public void setCollect(int collect) {

    }

    @Override
    public int getCollect() {
        return 0;
    }

    @Override
    public boolean hasDeletePermission() {
        return false;
    }

    @Override
    public void setDeletePermission(boolean flag) {

    }

    @Override
    public String getBeanLocalMark() {
        return null;
    }

    @Override
    public Integer getZumbeaId() {
        return null;
    }

    @Override
    public void setSumbeaId(Integer id) {

    }

    @Override
    public boolean isMineUpload() {
        return false;
    }

    @Override
    public void setIsMineUpload(boolean flag) {

    }

    @Override
    public int getAlbumManageId() {
        return 0;
    }

    @Override
    public void setAlbumManageId(int albumManageId) {

    }

    @Override
    public int getMasterId() {
        return 0;
    }

    @Override
    public void setMasterId(int masterId) {

    }

    @Override
    public int getAlbumId() {
        return 0;
    }

    @Override
    public void setAlbumId(int id) {

    }
}
