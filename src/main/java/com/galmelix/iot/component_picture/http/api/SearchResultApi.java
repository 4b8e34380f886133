/*
 * Wraps the paged picture search as a PictureHttpApi that forwards a keyword, page number and page
 * size to searchPictures.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class SearchResultApi extends PictureHttpApi{
    public int pageNum;
    public int pageSize;
    public String keyword;

    /**
     * The keyword comes first here and first in searchPictures, followed by pageNum then pageSize;
     * both ints share a type, so a swapped call still compiles.
     */
    public SearchResultApi(String keyword ,int pageNum ,int pageSize){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.searchPictures(keyword,pageNum,pageSize);
    }
}
