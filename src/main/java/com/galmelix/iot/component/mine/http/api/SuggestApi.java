/*
 * Builds a feedback submission: the constructor copies content and images into a SuggestRequest,
 * and buildObservable sends that object through submitFeedback.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.model.request.SuggestRequest;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:提交反馈
 */
public class SuggestApi extends MineBaseApi {
    /**
     * Created inline so the object exists before the constructor body calls its setters.
     */
    public SuggestRequest suggestRequest = new SuggestRequest();

    public SuggestApi(String content, String images) {
        suggestRequest.setContent(content);
        suggestRequest.setImages(images);
    }

    @Override
    public Observable buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.submitFeedback(suggestRequest);
    }
}
