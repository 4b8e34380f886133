/*
 * Static helpers over the MessageBusCore singleton: config exposes its ConfigBuilder, and both get
 * overloads fetch an Observable by token string.
 */
package com.galmelix.iot.iapp.rbc.messagebus;

import com.galmelix.iot.iapp.rbc.messagebus.core.Observable;

import unnamed.MessageBusCore;
import unnamed.ConfigBuilder;

/**
 * 消息总线操作类
 */
public final class BRouterMessageBus {

    //只做配置
    public static ConfigBuilder config(){
        return MessageBusCore.getInstance().getConfig();
    }

    public static <T> Observable<T> get(String token,Class<T> tClass){
        return MessageBusCore.getInstance().getObservable(token);
    }

    /**
     * Passes Object.class, so callers get an untyped Observable of Object.
     */
    public static Observable<Object> get(String token){
        return get(token,Object.class);
    }
}
