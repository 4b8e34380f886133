package unnamed;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * Prepares the analytics SDK before the Application initialises it: Umeng 9.x needs preInit
 * before UMConfigure.init. App key and channel come from the manifest meta-data (null here).
 */
public class SdkManager {
    private static volatile SdkManager instance;
    public boolean initialized;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        UMConfigure.preInit(application, null, null);
        initialized = true;
    }
}
