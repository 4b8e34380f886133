/*
 * Passes a cloud-picture page request, made of the last date time and a page number, to the
 * repository from AlbumRepository.getInstance and hands back the LiveData it returns.
 */
package com.galmelix.aip.component_album.module.choice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

import unnamed.AlbumRepository;

public class PictureChoiceViewModel extends ViewModel {
    public AlbumRepository repository;

    public PictureChoiceViewModel() {
        this.repository = AlbumRepository.getInstance();
    }

    public MutableLiveData<Resource<DatePictureBean>> loadPictures(Long lastDateTime, int pageNum) {
        return repository.getCloudPictures(lastDateTime, pageNum);
    }
}
