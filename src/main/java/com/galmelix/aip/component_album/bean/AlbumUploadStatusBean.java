/*
 * Plain holder that pairs an upload status code with an album id.
 */
package com.galmelix.aip.component_album.bean;

public class AlbumUploadStatusBean {

    public int uploadStatus;//0无更新,1更新完成,2更新进行中,3更新失败,4更新取消
    public int currentAlbumId;

}
