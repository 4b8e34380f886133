package com.galmelix.iot.hrc.library.listener;

import com.galmelix.iot.hrc.library.base.BaseModel;

/**
 * Maps a BaseModel response body to the caller's own integer result code.
 */
public interface ResponseCodeTransformListener {

    /**
     * 自定自己的系统CodeMsg
     * 例如{@link com.galmelix.iot.hrc.library.base.BaseModel}
     * 做一些code的转化
     */
    int  getCustomCode(BaseModel httpResponseBody);

}
