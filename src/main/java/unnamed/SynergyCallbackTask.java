/*
 * Runnable that delivers one received message to a listener only when it is run, so the callback
 * happens on whichever thread runs the task.
 */
package unnamed;

import com.galmelix.iot.iapp.br.api.SynergyMessage;
import com.galmelix.iot.iapp.br.callback.SynergyListener;

public class SynergyCallbackTask implements Runnable {

    public final SynergyListener listener;
    public final SynergyMessage message;

    /**
     * 回调任务
     *
     * @param listener 监听器
     * @param message  接收的消息
     */
    public SynergyCallbackTask(CentralApi centralApi, SynergyListener listener, SynergyMessage message) {
        this.listener = listener;
        this.message = message;
    }

    /**
     * Passes the message's a, c and b fields to the listener, in that order.
     */
    @Override
    public void run() {
        // 回调
        listener.onMessage(message.a, message.c, message.b);
    }

}
