/*
 * Abstract view model for detail screens: subclasses supply a paged date-picture loader that
 * returns observable data, and bindActivity passes the host activity to the PageConfig instance
 * held in helper.
 */
package com.galmelix.iot.component.detail.base;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.iot.component.detail.model.DatePictureBean;
import com.bumptech.glide.load.engine.Resource;

import unnamed.PageConfig;

public abstract class BaseDetailViewModel extends ViewModel {


    public PageConfig helper = PageConfig.getInstance();
    
    public abstract MutableLiveData<Resource<DatePictureBean>> loadDatePicture(Long dateTime, int page);


    public void bindActivity(FragmentActivity activity) {
        helper.attach(activity);
    }

}
