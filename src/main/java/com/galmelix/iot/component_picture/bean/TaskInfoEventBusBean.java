/*
 * Message object that passes a task operation as a short string code; the constants name the codes
 * and operate holds one of them.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

public class TaskInfoEventBusBean implements Serializable {
    /**
     * 无任务
     */
    public static final String OPERATE_EMPTY = "empty";

    /**
     * 手动开始
     */
    public static final String OPERATE_START_MANUAL = "sm";

    /**
     * 自动开始
     */
    public static final String OPERATE_START_AUTO = "sa";

    /**
     * 手动暂停
     */
    public static final String OPERATE_PAUSE_MANUAL = "pm";

    /**
     * 自动暂停
     */
    public static final String OPERATE_PAUSE_AUTO = "pa";

    public static final String OPERATE_BEAN_STATE_CHANGE = "statechange";

    public static final String OPERATE_DONE = "done";

    /**
     * Plain String with no check in the setter, so any value can be stored; compare it with equals
     * against the constants above.
     */
    private String operate;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
