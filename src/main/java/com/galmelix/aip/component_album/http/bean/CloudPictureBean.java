package com.galmelix.aip.component_album.http.bean;

import java.util.List;

import unnamed.Include;
import unnamed.IgnoreUnknownProperties;

/**
 * Not Serializable, unlike most beans here. toString prints the whole list.
 */
@IgnoreUnknownProperties(ignoreUnknown = true)
@Include(Include.Value.NON_NULL)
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
