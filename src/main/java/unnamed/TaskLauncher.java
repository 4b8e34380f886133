/*
 * Starts store tasks: a request becomes a task run on the I/O or CPU pool, while a query returns
 * the result of query() without any executor.
 */
package unnamed;

public class TaskLauncher {

    public static StoreTask createTask(StoreRequest request, StoreCallback callback) {
        StoreTask task = new StoreTask(request, callback);
        executeTask(task, request);
        return task;
    }

    public static StoreResult createQueryTask(StoreQuery query) {
        return new StoreTask(query, null).query();
    }

    public static void executeTask(StoreTask task, StoreRequest request) {
        Logger2.logInfo("StoreAgent", "executeTask, ActiveCount:" + ThreadPools.cpuExecutor.getActiveCount() + ", TaskCount:" + ThreadPools.cpuExecutor.getTaskCount());
        // isIoBound picks the executor; the log line above reports CPU pool counts either way.
        task.execute(request.isIoBound() ? ThreadPools.ioExecutor : ThreadPools.cpuExecutor);
    }
}
