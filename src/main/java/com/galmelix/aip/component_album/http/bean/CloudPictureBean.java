/*
 * Wraps a list of MemoryMediaPageInfoBean with a getter and setter; toString prints the list
 * through its own toString, so a null list shows as null.
 */
package com.galmelix.aip.component_album.http.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudPictureBean  {
    public List<MemoryMediaPageInfoBean> list;

    public List<MemoryMediaPageInfoBean> getList() {
        return list;
    }

    public void setList(List<MemoryMediaPageInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CloudPictureBean{" +
                "list=" + list +
                '}';
    }
}
