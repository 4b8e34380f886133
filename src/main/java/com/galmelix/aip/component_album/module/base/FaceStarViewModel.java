/*
 * Adds a star to a face: setFace stores the face id and name, and addFaceStar passes them with the
 * current user id to starFace, using 1 where FaceStarCancelViewModel passes 2.
 */
package com.galmelix.aip.component_album.module.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;

import unnamed.AlbumRepository;

public class FaceStarViewModel extends ViewModel {

    public int faceId;
    public String faceName;

    public void setFace(int faceId, String faceName) {
        this.faceId = faceId;
        this.faceName = faceName;
    }

    public MutableLiveData<Resource<Object>> addFaceStar() {
        return AlbumRepository.getInstance().starFace(faceId, getUserId(), 1, faceName);
    }

    private int getUserId(){
        // Any parse failure, such as a null or non-numeric Common.U_ID, leaves the user id at 0.
        int userId = 0;
        try {
            userId = Integer.parseInt(Common.U_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }
}
