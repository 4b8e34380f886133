/*
 * One pushed item for a device, holding its macId, photoId, type, url and thumbUrl, plus two local
 * boolean flags, isEdit and isChecked. It also implements DetailModelTemp so the item can go to
 * code that takes that interface. Only url and type pass real data through that interface; the
 * members before the grouped comment return constants or ignore their input.
 */
package com.galmelix.iot.component.device.model.response;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import unnamed.DeviceBaseModel;

public class PushContentModel extends DeviceBaseModel implements DetailModelTemp {
    public String macId;
    public String thumbUrl;
    /**
     * Both flags start false. Their setters are named setEdit and setChecked, following the
     * JavaBean pattern for booleans with an is prefix.
     */
    public boolean isEdit;
    public boolean isChecked;

    public String photoId;
    public int type;
    public String url;

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getBeanPath() {
        // There is no local path: this returns an empty string rather than null, unlike
        // getBeanTime and getBeanLocalMark.
        return "";
    }

    @Override
    public String getBeanlUrl() {
        // Returns the same value as getUrl, so callers going through the interface get the remote
        // url.
        return url;
    }

    @Override
    public int getBeanlId() {
        // Always 0, so pushed items cannot be told apart by this id.
        return 0;
    }

    /**
     * The flag is ignored, so getBeanCollected stays 0 after any call.
     */
    @Override
    public void setCollect(int isC) {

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
        // Both this and getBeanLocalMark return null, so callers must check before using them.
        return null;
    }

    @Override
    public String getBeanLocalMark() {
        return null;
    }

    /**
     * A pushed picture belongs to no album and no share: the remaining members read fixed values
     * and their setters ignore the argument.
     */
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
    public void setMasterId(int zumbeaId) {

    }

    @Override
    public int getAlbumId() {
        return 0;
    }

    @Override
    public void setAlbumId(int id) {

    }
}
