package com.galmelix.aip.component_album.http.bean;

import java.util.ArrayList;
import java.util.List;

/** One date group of local images: the day, its images, and whether the group is selected. */
public class DateImageInfo {
    public String date;
    public List<ImageItem> items = new ArrayList<>();
    public boolean select;

    public String getDate() {
        return date;
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public boolean isSelect() {
        return select;
    }
}
