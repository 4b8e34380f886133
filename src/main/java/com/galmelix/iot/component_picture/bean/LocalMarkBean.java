/*
 * Jackson-mapped wrapper around a list of LocalMarkInfoBean entries.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalMarkBean {
    public List<LocalMarkInfoBean> localMarks;

    public List<LocalMarkInfoBean> getLocalMarks() {
        return localMarks;
    }

    public void setLocalMarks(List<LocalMarkInfoBean> localMarks) {
        this.localMarks = localMarks;
    }

    @Override
    public String toString() {
        // Prints the list between single quotes, using the list's own toString for its contents.
        return "LocalMarkBean{" +
                "localMarks='" + localMarks + '\'' +
                '}';
    }
}
