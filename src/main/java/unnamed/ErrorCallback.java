package unnamed;

/**
 * 错误回调接口，继承自Callback3<Throwable>
 * 用于处理错误情况，接收一个Throwable异常参数
 */
public interface ErrorCallback extends Callback3<Throwable> {
}
