/*
 * Forwards each album-home request to the repository obtained from AlbumRepository.getInstance and
 * returns the MutableLiveData it yields, doing no work of its own. The get methods fetch whole
 * lists or summaries, while the load methods take a page number for paged loading; init passes the
 * hosting activity to the repository through setActivity.
 */
package com.galmelix.aip.component_album.module.home;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailsBean;

import java.util.List;

import unnamed.AlbumRepository;

public class AlbumHomeViewModel extends ViewModel {
    /**
     * Set once in the constructor; every method reads from it.
     */
    public AlbumRepository repository;

    public AlbumHomeViewModel() {
        repository = AlbumRepository.getInstance();
    }

    /**
     * Hands the activity to the repository; no other method in this class takes an activity.
     */
    public void init(FragmentActivity fragmentActivity) {
        repository.setActivity(fragmentActivity);
    }

    /**
     * 智慧相册缩略图
     */
    public MutableLiveData<AlbumSmartThumbnailsBean> getSmartThumbnails() {
        return repository.getSmartThumbnails();
    }

    /**
     * 分类相册列表
     */
    public MutableLiveData<Resource<List<AlbumClassifiedListBean>>> getClassifiedAlbums() {
        return repository.getClassifiedAlbums();
    }

    /**
     * 个人分类相册列表
     */
    public MutableLiveData<Resource<List<AlbumPersonalListBean>>> getPersonalAlbums() {
        return repository.getPersonalAlbums();
    }

    /**
     * 获取分享相册列表
     */
    public MutableLiveData<Resource<AlbumShareListBean>> getShareAlbums() {
        return repository.getShareAlbumList();
    }


    /**
     * 个人相册-单页加载
     */
    public MutableLiveData<Resource<BaseListResult<AlbumPersonalListBean>>> loadPersonalAlbums(Integer categoryId, int onlyMine, int pageNum) {
        // categoryId is a boxed Integer and onlyMine an int flag, both passed through unchanged
        // together with pageNum.
        return repository.getPersonalAlbumsByPage(categoryId, onlyMine, pageNum);
    }

    /**
     * 智慧相册-个人列表
     */
    public MutableLiveData<Resource<BaseListResult<AlbumSmartPersonListBean>>> loadSmartPersons(int pageNum) {
        return repository.getSmartPersonList(pageNum);
    }

    /**
     * 地点相册列表
     */
    public MutableLiveData<Resource<List<LocationAlbumBean>>> getLocationAlbums() {
        return repository.getLocationAlbums();
    }

    /**
     * Unlike getLocationAlbums, which yields a list, this yields a single HomeLocationAlbumBean.
     */
    public MutableLiveData<Resource<HomeLocationAlbumBean>> getHomeLocationAlbum() {
        return repository.getHomeLocationAlbum();
    }


    /**
     * title and albumType go to the repository as given; the result carries an untyped Object
     * payload.
     */
    public MutableLiveData<Resource<Object>> createAlbum(String title, int albumType) {
        return repository.createAlbum(title, albumType);
    }

    /**
     * Whole list of story albums, while loadStoryAlbums below fetches one page wrapped in
     * BaseListResult.
     */
    public MutableLiveData<Resource<List<StoryAlbumBean>>> getStoryAlbums() {
        return repository.getStoryAlbums();
    }

    /**
     * 故事相册
     */
    public MutableLiveData<Resource<BaseListResult<StoryAlbumBean>>> loadStoryAlbums(int pageNum) {
        return repository.getStoryAlbumsByPage(pageNum);
    }

}
