/*
 * Carries one search answer: a total and the list of media items returned with it, read from JSON
 * while unknown keys are skipped.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultBean {

    /**
     * A long, set independently of list, so it may differ from list.size().
     */
    private long total;

    private List<MemoryMediaInfoBean> list;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<MemoryMediaInfoBean> getList() {
        return list;
    }

    public void setList(List<MemoryMediaInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SearchResultBean{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
