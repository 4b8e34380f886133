package unnamed;

/**
 * Opens the photos upload-queue database (table "upfiles") once, on the application context, and
 * hands out its session. The rows are in a SQLite file, so the queue outlasts the app.
 */
public class DbManager2 {
    public static final String DB_NAME = "picture-upload.db";

    public static volatile DbManager2 instance;

    public DaoSession2 daoSession;

    public static DbManager2 getInstance() {
        if (instance == null) {
            synchronized (DbManager2.class) {
                if (instance == null) {
                    instance = new DbManager2();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession2 getDaoSession() {
        if (daoSession == null) {
            DaoMaster2.DevOpenHelper helper = new DaoMaster2.DevOpenHelper(AppContext.get(), DB_NAME);
            daoSession = new DaoMaster2(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * The same session as getDaoSession, opened on first use.
     */
    public DaoSession2 getCurrentSession() {
        return getDaoSession();
    }
}
