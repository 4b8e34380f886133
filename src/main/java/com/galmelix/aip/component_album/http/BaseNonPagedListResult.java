/*
 * Same fields and Jackson mapping as BaseListResult, paging counts included, despite the non-paged
 * name.
 */
package com.galmelix.aip.component_album.http;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseNonPagedListResult<T> {
    public Integer total;
    public Integer pageNum;
    public Integer pageSize;
    public Integer size;
    public List<T> list;
}
