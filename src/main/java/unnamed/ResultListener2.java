package unnamed;

/**
 * Receives status reports, login results with user id and token, and messages.
 */
public interface ResultListener2 {
    /**
     * 后台特定数据处理结果状态对外回报
     *
     * @param status      后台特定数据处理结果状态
     * @param callBackStr 抛出的信息
     */
    void onStatus(String status, String callBackStr);

    /**
     * 返回的登录结果
     */
    void onEvent(String user_id, String token);

    /**
     * 返回的消息
     */
    void onMessage(String msg);

}
