package com.galmelix.iot.component.wallpaper.model.response;

import unnamed.BaseBean;

/**
 * One wallpaper category of the banner list: its id, name and banner picture.
 */
public class TypeBean extends BaseBean {

    public int id;
    public String title;
    public String image;
}
