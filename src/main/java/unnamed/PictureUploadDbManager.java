package unnamed;

/**
 * Opens the photos upload-queue database (table "upfiles") once, on the application context, and
 * hands out its session. The rows are in a SQLite file, so the queue outlasts the app.
 */
public class PictureUploadDbManager {
    public static final String DB_NAME = "picture-upload.db";

    public static volatile PictureUploadDbManager instance;

    public PictureUploadDaoSession daoSession;

    public static PictureUploadDbManager getInstance() {
        if (instance == null) {
            synchronized (PictureUploadDbManager.class) {
                if (instance == null) {
                    instance = new PictureUploadDbManager();
                }
            }
        }
        return instance;
    }

    public synchronized PictureUploadDaoSession getDaoSession() {
        if (daoSession == null) {
            PictureUploadDaoMaster.DevOpenHelper helper = new PictureUploadDaoMaster.DevOpenHelper(AppContext.get(), DB_NAME);
            daoSession = new PictureUploadDaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * The same session as getDaoSession, opened on first use.
     */
    public PictureUploadDaoSession getCurrentSession() {
        return getDaoSession();
    }
}
