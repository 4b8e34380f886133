package unnamed;

/**
 * Static shortcuts to the LogCore singleton.
 */
public final class ServiceHelper {
    
    /**
     * 获取指定名称和类型的服务实例
     * 
     * @param serviceName 服务名称
     * @param serviceType 服务类型的Class对象
     * @param <T> 服务类型泛型
     * @return 返回服务句柄
     */
    public static <T> ServiceHandle<T> getService(String serviceName, Class<T> serviceType) {
        return LogCore.getInstance().getService(serviceName, serviceType);
    }
    
    /**
     * 重载方法：获取默认类型的服务实例
     * 
     * @param serviceName 服务名称
     * @return 返回服务句柄
     */
    public static ServiceHandle<Object> getService(String serviceName) {
        // Object.class is used when the caller needs no specific service type.
        return getService(serviceName, Object.class);
    }
    
    /**
     * 获取服务注册表实例
     * 
     * @return 返回服务注册表
     */
    public static ServiceRegistry getServiceRegistry() {
        return LogCore.getInstance().getRegistry();
    }
}
