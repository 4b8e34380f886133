package com.galmelix.iot.hrc.library.listener;

/**
 * 网络请求监听
 *
 */

public interface RequestListener {
}
