/*
 * Thin view model that forwards each list request to the repository obtained from
 * AlbumRepository.getInstance and hands back the repository's LiveData unchanged, so screens
 * observe the results directly; init passes the hosting activity to that same repository.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThingListBean;

import unnamed.AlbumRepository;

public class AlbumListViewModel extends ViewModel {

    public AlbumRepository repository;

    public AlbumListViewModel() {
        repository = AlbumRepository.getInstance();
    }

    public void init(FragmentActivity activity) {
        repository.setActivity(activity);
    }

    public MutableLiveData<Resource<BaseListResult<AlbumSmartPersonListBean>>> loadSmartPersons(int page) {
        return repository.getSmartPersonList(page);
    }

    public MutableLiveData<Resource<BaseListResult<AlbumSmartThingListBean>>> loadSmartThings(int page) {
        // Passes 2 as the second argument to getThingList, where loadSmartItems passes 1; both
        // return the same bean type.
        return repository.getThingList(page, 2);
    }

    public MutableLiveData<Resource<BaseListResult<AlbumSmartThingListBean>>> loadSmartItems(int page) {
        return repository.getThingList(page, 1);
    }

    /**
     * categoryId is a boxed Integer and is forwarded as is, together with onlyMine and page.
     */
    public MutableLiveData<Resource<BaseListResult<AlbumPersonalListBean>>> loadPersonalAlbums(Integer categoryId,int onlyMine, int page) {
        return repository.getPersonalAlbumsByPage(categoryId,onlyMine, page);
    }

    public MutableLiveData<Resource<Object>> deleteAlbums(String albumIds) {
        return repository.mergeFaces(albumIds);
    }

}
