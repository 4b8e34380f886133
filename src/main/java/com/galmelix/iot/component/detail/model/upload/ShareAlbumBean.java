/*
 * Fills the DetailModelTemp interface from three stored values: picCloudId, hasDeletePermission
 * and isMineUpload. Only the accessors for those three read or write state; every other method
 * returns null or 0, or discards its argument.
 */
package com.galmelix.iot.component.detail.model.upload;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

public class ShareAlbumBean implements DetailModelTemp {
    public int picCloudId;
    public boolean hasDeletePermission;
    public boolean isMineUpload;

    @Override
    public String getBeanPath() {
        return null;
    }

    @Override
    public String getBeanlUrl() {
        return null;
    }

    /**
     * Returns picCloudId, which setBeanId or a direct write to the public field sets; it is 0
     * until one of them runs.
     */
    @Override
    public int getBeanlId() {
        return picCloudId;
    }

    public void setBeanId(int picCloudId) {
        this.picCloudId =  picCloudId;
    }

    @Override
    public int getBeanType() {
        return 0;
    }

    @Override
    public int getBeanCollected() {
        return 0;
    }

    @Override
    public String getBeanTime() {
        return null;
    }

    /**
     * The argument is dropped, so calling setCollect(5) and then getCollect() still returns 0.
     */
    @Override
    public void setCollect( int collects) {

    }

    @Override
    public int getCollect() {
        return 0;
    }

    @Override
    public boolean hasDeletePermission() {
        return hasDeletePermission;
    }

    @Override
    public void setDeletePermission(boolean hasPermission) {
        hasDeletePermission = hasPermission;
    }

    @Override
    public String getBeanLocalMark() {
        return null;
    }

    @Override
    public Integer getZumbeaId() {
        return null;
    }

    /**
     * This discards its argument, so getZumbeaId keeps returning null.
     */
    @Override
    public void setSumbeaId(Integer zumbeaId) {

    }


    @Override
    public boolean isMineUpload() {
		return isMineUpload;
	}

	@Override
	public void setIsMineUpload(boolean isMineUpload) {
		this.isMineUpload  = isMineUpload;
	}


	/**
	 * The album-related ids below are fixed at 0, and their setters store nothing.
	 */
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
	public void setAlbumId(int albumId) {

	}
}
