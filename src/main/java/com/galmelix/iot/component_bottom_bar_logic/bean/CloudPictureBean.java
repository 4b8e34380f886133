/*
 * Jackson-mapped holder for a list of MemoryMediaDateInfoBean entries. Properties it does not
 * declare are ignored when reading JSON, and a null list is omitted when writing, leaving an empty
 * object.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.util.List;

import com.galmelix.iot.component_picture.bean.MemoryMediaDateInfoBean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudPictureBean {

    public List<MemoryMediaDateInfoBean> list;

    public List<MemoryMediaDateInfoBean> getList() {
        return list;
    }

    public void setList(List<MemoryMediaDateInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CloudPictureBean{" +
                "list=" + list +
                '}';
    }
}
