/*
 * Jackson-mapped page envelope; unknown JSON fields are ignored, and absent ones leave the Integer
 * fields null.
 */
package com.galmelix.aip.component_album.http;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListResult<T> {
    public Integer total;
    public Integer pageNum;
    public Integer pageSize;
    public Integer size;
    public List<T> list;
}
