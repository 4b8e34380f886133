/*
 * Loads the pictures of one album: the fragment sets albumId and albumType, and loadDatePictures
 * passes them with the date and page to getAlbumDetailPictures.
 */
package com.galmelix.aip.component_album.module.base;

import androidx.lifecycle.MutableLiveData;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;

import unnamed.AlbumRepository;

public class CommonDetailViewModel extends BaseDetailViewModel {

    public int albumId;
    public int albumType;

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    @Override
    public MutableLiveData<Resource<DatePictureBean>> loadDatePictures(Long dateTime, int page) {
        // Fetches the repository from AlbumRepository.getInstance() here instead of using the
        // inherited repository field.
        AlbumRepository repository = AlbumRepository.getInstance();
        return repository.getAlbumDetailPictures(dateTime, page, albumId, albumType);
    }
}
