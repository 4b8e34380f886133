/*
 * Holds the file paths waiting to be uploaded for one upload task type, guarded by one reentrant
 * lock. addWaitingFiles puts a batch at the front, removeFiles drops paths, and a consumer takes
 * them one at a time from the front with takeNextJob. The adding and removing flags with their two
 * conditions make each operation wait while the other kind is marked in progress. waitingCount is
 * kept beside the list and changed by the measured change in list size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 等待上传的文件队列
 */
public class UploadWaitQueue {

    public static final String TAG = "WaitingUploadHelper";
    public CloudUploadTaskType uploadType;

    public Lock lock = new ReentrantLock();
    /**
     * Interrupted by cancelTask and pauseTask when set.
     */
    public Thread workerThread;
    /**
     * The front of this list is the next path takeNextJob returns.
     */
    public LinkedList<String> waitingFiles = new LinkedList<>();
    public Sequencer sequencer = new Sequencer(1);
    public final Condition addCondition = lock.newCondition();
    public final Condition removeCondition = lock.newCondition();
    public boolean adding = false;
    public boolean removing = false;
    public boolean paused = false;

    /**
     * Adjusted from the list's size before and after each change, so a path removed several times
     * counts once per removed entry.
     */
    public int waitingCount = 0;

    public UploadWaitQueue(CloudUploadTaskType uploadTaskType) {
        uploadType = uploadTaskType;
    }

    /**
     * 添加等待上传文件
     *
     * @param files
     */
    public void addWaitingFiles(ArrayList<String> files) {
        TagLogger.getInstance().debug(TAG, "addWaitingFiles");
        lock.lock();
        try {
            // Blocks while a removal is marked in progress; await releases the lock meanwhile. If
            // interrupted, the method returns without adding anything.
            while (removing) {
                removeCondition.await();
            }
            adding = true;
            // 如果是重复添加，需要把以前的重复项干掉
            if (waitingFiles.size() > 0) {
                int before = waitingFiles.size();
                waitingFiles.removeAll(files);
                int after = waitingFiles.size();
                waitingCount -= (before - after);
            }
            // Inserting at index 0 puts the new batch, in its given order, ahead of older entries.
            this.waitingFiles.addAll(0, files);
            waitingCount += files.size();
            adding = false;
            addCondition.signalAll();
        } catch (InterruptedException e) {

        } finally {
            lock.unlock();
        }
    }


    /**
     * 移除等待上传文件
     *
     * @param files
     */
    public boolean removeFiles(ArrayList<String> files) {
        TagLogger.getInstance().debug(TAG, "removeFiles");
        lock.lock();
        boolean result = false;
        try {
            // Waits out an add marked in progress; on interruption nothing is removed and false is
            // returned.
            while (adding) {
                addCondition.await();
            }
            removing = true;
            TagLogger.getInstance().debug(TAG, "removeFiles begin remove" + files.size() + " from " + waitingFiles.size());
            int before = waitingFiles.size();

            // True when at least one entry was removed; removeAll drops every occurrence of each
            // given path.
            result = waitingFiles.removeAll(files);
            int after = waitingFiles.size();
            waitingCount -= (before - after);
            removing = false;
            removeCondition.signalAll();
            TagLogger.getInstance().debug(TAG, "removeFiles after remove, waiting list size is " + waitingFiles.size());
        } catch (InterruptedException e) {

        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * 移除等待上传文件
     */
    public void reset() {
        TagLogger.getInstance().debug(TAG, "reset");
        lock.lock();
        this.waitingFiles.clear();
        waitingCount = 0;
        lock.unlock();
    }


    /**
     * 取消上传任务
     */
    public void cancelTask() {
        TagLogger.getInstance().debug(TAG, "cancelTask");
        lock.lock();
        // Interrupts the worker thread if one is set, then empties the list while still holding
        // the lock.
        if (workerThread != null)
            workerThread.interrupt();
        this.waitingFiles.clear();
        lock.unlock();
    }

    public void resumeTask() {
    }

    /**
     * Does the same as cancelTask: interrupts any worker thread and empties the list.
     */
    public void pauseTask() {
        TagLogger.getInstance().debug(TAG, "pauseTask");
        lock.lock();
        if (workerThread != null)
            workerThread.interrupt();
        this.waitingFiles.clear();
        lock.unlock();
    }


    /**
     * 取出下一个等待上传的文件
     *
     * @return 队列为空时为 null
     */
    public String takeNextJob() {
        lock.lock();
        String nextJob = "";
        try {
            // Waits for an add and then a removal marked in progress before taking an entry.
            while (adding) {
                TagLogger.getInstance().debug(TAG, "is waiting condition:" + adding);
                addCondition.await();
            }
            while (removing) {
                TagLogger.getInstance().debug(TAG, "is waiting condition:" + adding);
                removeCondition.await();
            }
            // pollFirst takes the front entry, giving null when the list is empty; if a wait is
            // interrupted, the initial value set above is returned instead.
            nextJob = waitingFiles.pollFirst();
            TagLogger.getInstance().debug(TAG, "getWaitingJob:" + nextJob);
        } catch (InterruptedException e) {

        } finally {
            lock.unlock();
        }
        return nextJob;
    }

    /**
     * Checks membership under the lock, without waiting on the adding or removing flags.
     */
    public boolean containsFile(String file) {
        lock.lock();
        try {
            return waitingFiles.contains(file);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the counter, not the list size, which getQueueSize reports.
     */
    public int getWaitingCount() {
        return waitingCount;
    }

    public int getQueueSize() {
        return waitingFiles.size();
    }
}
