/*
 * Plain holder for a single image's link and name.
 */
package com.galmelix.aip.component_album.bean;

public class ImagesBean {
    public String url;//跳转链接
    public String name;//照片名称
}
