/*
 * Callback that receives one bus message per call.
 */
package unnamed;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;

/**
 * 消息接收监听
 */
public interface BusMessageListener {
    void onBusMessage(BusMessage busMessage);
}
