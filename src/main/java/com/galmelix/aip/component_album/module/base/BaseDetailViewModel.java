/*
 * Base view model for album detail screens: it takes its repository from
 * AlbumRepository.getInstance() and forwards the host activity to it, while subclasses define what
 * loadDatePictures fetches for a date and page.
 */
package com.galmelix.aip.component_album.module.base;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

import unnamed.AlbumRepository;

public abstract class BaseDetailViewModel extends ViewModel {

    public AlbumRepository repository;


    public BaseDetailViewModel() {
        repository = AlbumRepository.getInstance();
    }

    public void setActivity(FragmentActivity activity){
        repository.setActivity(activity);
    }

    public abstract MutableLiveData<Resource<DatePictureBean>> loadDatePictures(Long dateTime, int page);
}
