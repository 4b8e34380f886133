/*
 * Common interface that lets a detail view read different media beans the same way: path, URL, id,
 * type, collected state, time and local mark. It also exposes mutable flags and ids for delete
 * permission, own upload, album, album manage and master. Extending Serializable lets any
 * implementation go through Java serialization.
 */
package com.galmelix.iot.component.detail.model;

import java.io.Serializable;

public interface DetailModelTemp extends Serializable {


    String getBeanPath();
    String getBeanlUrl();
    int getBeanlId();
    int getBeanType();
    int getBeanCollected();

    String getBeanTime();

    /**
     * Kept separate from getBeanCollected; an implementation may read these two values from
     * different places.
     */
    void setCollect(int collect);

    int getCollect();

    boolean hasDeletePermission();

    void setDeletePermission(boolean flag);

    String getBeanLocalMark();

    /**
     * Boxed Integer, so an implementation can return null to mean no value.
     */
    Integer getZumbeaId();


    void setSumbeaId(Integer id);

    boolean isMineUpload();

    void setIsMineUpload(boolean flag);

    int getAlbumManageId();

    void setAlbumManageId(int albumManageId);
    int getMasterId();

    void setMasterId(int zumbeaId);


    int getAlbumId();

    void setAlbumId(int id);



}
