/*
 * Loads smart album pictures page by page for thingId, which SmartDetailFragment sets in
 * setupViewModel before handing the view model to the grid; until then thingId stays 0.
 */
package com.galmelix.aip.component_album.module.base;

import androidx.lifecycle.MutableLiveData;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

import unnamed.AlbumRepository;

public class SmartDetailViewModel extends BaseDetailViewModel {

    public int thingId;

    public void setThingId(int thingId) {
        this.thingId = thingId;
    }

    @Override
    public MutableLiveData<Resource<DatePictureBean>> loadDatePictures(Long lastDateTime, int pageNum) {
        return AlbumRepository.getInstance().getSmartDetailPictures(lastDateTime, pageNum, thingId);
    }
}
