package com.galmelix.aip.component_album.http.bean;

import unnamed.IgnoreUnknownProperties;
import unnamed.NullInclusion;

@IgnoreUnknownProperties(ignoreUnknown = true)
@NullInclusion(NullInclusion.Mode.NON_NULL)
public class SavePic2AlbumBean {

    public int duplicate;
    public int success;


}
