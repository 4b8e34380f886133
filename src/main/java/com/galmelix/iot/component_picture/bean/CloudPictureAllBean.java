/*
 * Jackson-mapped wrapper around one flat list of MemoryMediaInfoBean entries.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudPictureAllBean {
    /**
     * Null when the JSON has no "list" key. NON_NULL then omits it again when written.
     */
    public List<MemoryMediaInfoBean> list;

    public List<MemoryMediaInfoBean> getList() {
        return list;
    }

    public void setList(List<MemoryMediaInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CloudPictureBean{" +
                "list=" + list +
                '}';
    }
}
