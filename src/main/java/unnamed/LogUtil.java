package unnamed;

/**
 * 日志工具类，各方法当前均为空实现
 */
public class LogUtil {

    /**
     * 信息日志入口
     *
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logInfo(String tag, String message) {
    }

    /**
     * 调试日志入口
     *
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logDebug(String tag, String message) {
    }
    
    /**
     * 警告日志入口
     *
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logWarn(String tag, String message) {
    }
    
    /**
     * 错误日志入口
     *
     * @param tag     日志标签
     * @param message 日志消息
     * @param throwable 异常
     */
    public static void logError(String tag, String message, Throwable throwable) {
    }
    
    /**
     * 详细日志入口
     *
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logVerbose(String tag, String message) {
    }

    /** Debug log, the short form the bottom-bar helpers call. */
    public static void d(String tag, String message) {
        logDebug(tag, message);
    }
}
