/*
 * Backs the detail screen of one album: paged pictures with the album cover, pages of face images,
 * album deletion, story updates and copying photos into another album. The fields albumId and type
 * must be set before loading, because loadDatePictures and loadPicturesAndCover pass both to the
 * repository and deleteAlbum uses albumId; until set they stay 0. Most calls hand back the
 * LiveData the repository returns, so results arrive when the caller observes them, while
 * saveToAlbum reports through the listener it is given.
 */
package com.galmelix.aip.component_album.module.base;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;
import com.galmelix.aip.component_album.http.bean.FaceImgListBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.response.AlbumDetailResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRepository;

public class PersonalDetailViewModel extends BaseDetailViewModel {

    public int albumId;
    public int type;

    public void setAlbumId(int id) {
        this.albumId = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public MutableLiveData<Resource<DatePictureBean>> loadDatePictures(Long lastDateTime, int pageNum) {
        // Only the picture stream of the pair is returned and the cover stream is dropped, so a
        // screen that also shows the cover should call loadPicturesAndCover directly.
        return loadPicturesAndCover(lastDateTime, pageNum).first;
    }

    public Pair<MutableLiveData<Resource<DatePictureBean>>, MutableLiveData<Resource<AlbumDetailResult.CoverInfo>>>
    loadPicturesAndCover(Long lastDateTime, int pageNum) {
        return AlbumRepository.getInstance().getAlbumDetailWithCover(lastDateTime, pageNum, albumId, type);
    }

    public MutableLiveData<Resource<FaceImgListBean>> loadFaceImages(int id, Long lastDateTime, int pageNum, int pageSize) {
        return AlbumRepository.getInstance().getFaceImages(pageNum, pageSize, id);
    }

    public MutableLiveData<Resource<Object>> requestDelete() {
        return AlbumRepository.getInstance().getCloudDevices();
    }

    public MutableLiveData<Resource<Object>> requestInitial() {
        return repository.getVipInfo();
    }

    public MutableLiveData<Resource<Object>> deleteAlbum() {
        return repository.deleteAlbum(albumId);
    }

    public void saveToAlbum(int targetAlbumId, List<Integer> ids,
                            AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>> listener) {
        // Builds the request in the order of ids: manageId is the destination album and each photo
        // id is wrapped in its own Info entry, so an empty list still sends a request with an
        // empty albums list.
        SaveToAlbumApi.RequestBody requestBody = new SaveToAlbumApi.RequestBody();
        requestBody.manageId = targetAlbumId;
        requestBody.albums = new ArrayList<>();
        for (int id : ids) {
            requestBody.albums.add(new SaveToAlbumApi.Info(id));
        }
        repository.saveToAlbum(requestBody, listener);
    }

    public MutableLiveData<Resource<Object>> updateStory(int storyId, String storyTitle, int type) {
        return repository.backUpStory(storyId, storyTitle, type);
    }
}
