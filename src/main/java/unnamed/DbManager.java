/*
 * Keeps one process-wide instance that opens the named database once, through greenDAO's dev
 * helper on the application context. It also keeps one session on the writable handle and one on
 * the readable handle, each built when first asked for.
 */
package unnamed;

import com.galmelix.iot.component_bottom_bar_logic.greendao.DaoMaster;
import com.galmelix.iot.component_bottom_bar_logic.greendao.DaoSession;

/**
 * Opens the bottom bar's download-record database once, on the application context, and hands
 * out its session.
 */
public class DbManager {
    public static final String DB_NAME = "bottom-bar-download.db";

    public static volatile DbManager instance;

    public DaoMaster.DevOpenHelper openHelper;
    public DaoSession writableSession;
    public DaoSession readableSession;

    public static DbManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read skip the lock
        // once the instance exists, and the second check stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private DaoMaster.DevOpenHelper getOpenHelper() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(AppContext.get(), DB_NAME);
        }
        return openHelper;
    }

    public synchronized DaoSession getWritableSession() {
        if (writableSession == null) {
            writableSession = new DaoMaster(getOpenHelper().getWritableDb()).newSession();
        }
        return writableSession;
    }

    public synchronized DaoSession getReadableSession() {
        if (readableSession == null) {
            readableSession = new DaoMaster(getOpenHelper().getReadableDb()).newSession();
        }
        return readableSession;
    }
}
