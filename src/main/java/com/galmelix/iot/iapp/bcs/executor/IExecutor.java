package com.galmelix.iot.iapp.bcs.executor;

/**
 * BComponent 提供方app用于异步执行异步commands命令的接口，使用方法：</p>
 *
 * declare IExecutor XXX = ExecutorFactory.produce(ExecutorFactory.TYPE)
 *
 * XXX.execute(runnable)
 *
 * XXX.terminate();
 */

public interface IExecutor {
    void execute(Runnable runnable);

    void terminate();
}
