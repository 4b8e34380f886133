/*
 * Each runnable is submitted to the inherited executor service; terminate does nothing.
 */
package unnamed;

import com.galmelix.iot.iapp.bcs.executor.IExecutor;

public class SubmitExecutor extends ExecutorHost implements IExecutor {

    @Override
    public void terminate() {

    }

    @Override
    public void execute(Runnable runnable) {
        getExecutorService().submit(runnable);
    }
}
