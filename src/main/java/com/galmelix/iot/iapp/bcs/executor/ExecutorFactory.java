/*
 * Maps an integer type code to an IExecutor implementation. Each call builds a new instance, and
 * any code other than the three constants below returns null.
 */
package com.galmelix.iot.iapp.bcs.executor;

import unnamed.RequestExecutor;
import unnamed.ServeExecutor;
import unnamed.SubmitExecutor;

/**
 * BComponent 执行器工厂
 *
 * @过程说明：工厂内提供produce（）方法，调用后按类型返回对应的IExecutor实现。</p>
 *
 * @使用方法：申明Executor数据类型为IExecutor，并调用 Executor = ExecutorFactory.produce(TYPE)完成</p>
 * 初始化。TYPE的类型有：TYPE_PROVIDER、TYPE_REQUEST、TYPE_SERVE，类型不匹配时返回null。</P>
 */

public class ExecutorFactory {

    /**
     * The codes run consecutively from 100; the provider code yields a SubmitExecutor.
     */
    public final static int TYPE_PROVIDER = 100;
    public final static int TYPE_REQUEST = 101;
    public final static int TYPE_SERVE = 102;

    public static IExecutor produce(int type) {
        switch (type) {
            case TYPE_PROVIDER:
                return new SubmitExecutor();
            case TYPE_REQUEST:
                return new RequestExecutor();
            case TYPE_SERVE:
                return new ServeExecutor();
            default:
                // Callers must check for null before calling execute or terminate.
                return null;
        }
    }
}
