/*
 * Generic response envelope that Jackson fills with a response header and a payload of type T.
 * JSON fields with no matching property are ignored instead of failing deserialization.
 */
package com.galmelix.iot.hrc.library.base;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseHttpModel<T> implements Serializable {
    public T data;
    public HeaderResponse resHeader;

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse res_header) {
        this.resHeader = res_header;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
