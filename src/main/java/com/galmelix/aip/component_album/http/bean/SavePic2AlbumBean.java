/*
 * Jackson model of a save-to-album reply with two int counts, duplicate and success, each 0 when
 * its key is absent.
 */
package com.galmelix.aip.component_album.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SavePic2AlbumBean {

    public int duplicate;
    public int success;


}
