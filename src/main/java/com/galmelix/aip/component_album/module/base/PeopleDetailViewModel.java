/*
 * Loads the pictures and header info for one face through the repository inherited from
 * BaseDetailViewModel, with pictures keyed by the faceId field.
 */
package com.galmelix.aip.component_album.module.base;

import androidx.lifecycle.MutableLiveData;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonHeaderInfoBean;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

public class PeopleDetailViewModel extends BaseDetailViewModel {

    public Integer faceId;

    public Integer getFaceId() {
        return faceId;
    }

    public void setFaceId(Integer faceId) {
        this.faceId = faceId;
    }

    @Override
    public MutableLiveData<Resource<DatePictureBean>> loadDatePictures(Long dateTime, int page) {
        // A null dateTime becomes 0 before the call, but faceId is passed as it is and stays null
        // until setFaceId is called.
        if (dateTime == null) {
            dateTime = 0L;
        }
        return repository.getFaceDatePictures(faceId, page, dateTime);
    }

    /**
     * Uses its own faceId argument, not the field.
     */
    public MutableLiveData<Resource<AlbumSmartPersonHeaderInfoBean>> loadFaceHeader(int faceId){
        return repository.getSmartPersonHeaderInfo(faceId);
    }
}
