/*
 * Bundles local mark entries, download database records, a loading dialog and an int type into one
 * plain object with no logic.
 */
package com.galmelix.iot.component_picture.bean;

import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;

import java.util.List;

import unnamed.LoadingDialog;

public class LocalComparedBean {
    public List<LocalMarkInfoBean> localMarks;
    public List<DownloadInfoDbBean> downloadFiles;
    public LoadingDialog loading;
    public int type;

}
