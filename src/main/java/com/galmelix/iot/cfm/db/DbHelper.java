/*
 * Upload rows keep one of the STATUS_* strings, and download rows keep a DownloadStatus ordinal
 * written as text. The session is static, so every DbHelper uses whichever session initDaoSession
 * opened last. Save methods set the status on the passed entity first and then queue the write.
 * Deletes are queued on the same executor, so they take effect after any earlier saves. Observable
 * reads run their query only when subscribed, on the subscribing scheduler. The two convert
 * methods turn raw status strings into display labels.
 */
package com.galmelix.iot.cfm.db;

import android.content.Context;
import android.util.Log;

import com.galmelix.iot.cfm.greendao.CloudFileDao;
import com.galmelix.iot.cfm.greendao.LocalFileDao;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.DaoMaster;
import unnamed.DaoSession;

/**
 * Wraps the greenDAO session for upload rows (LocalFile) and download rows (CloudFile). Writes are
 * queued on an executor; the non-Observable reads run on the calling thread.
 */
public class DbHelper {
    public static final String TAG = "DBHelper";
    /**
     * Null until the first DbHelper is constructed, so any query made before that throws
     * NullPointerException. Each initDaoSession call replaces it.
     */
    public static DaoSession daoSession;

    public static final boolean ENCRYPTED = true;

    /**
     * LocalFile.status holds one of these strings. The pending queries below match
     * STATUS_UPLOADING, which is what saveUploadingFile writes.
     */
    public static final String STATUS_UPLOADED = "0";
    public static final String STATUS_UPLOADING = "1";
    public static final String STATUS_DELETED = "2";
    public static final String STATUS_UPLOADED_FAILED = "3";
    public static final String STATUS_PENDING = "4";

    /**
     * Writes run on one thread, in the order they were queued, and a read right after a save may
     * not see it yet.
     */
    public static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newSingleThreadExecutor();

    public DbHelper(Context context) {
        initDaoSession(context);
    }


    /**
     * Matches STATUS_UPLOADING rows, not STATUS_PENDING ones. Nothing is queried until a
     * subscriber subscribes.
     */
    public Observable<List<LocalFile>> getAllUploadPendingFiles(final String user) {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                return daoSession.getLocalFileDao()
                        .queryBuilder()
                        .where(LocalFileDao.Properties.User.eq(user))
                        .where(LocalFileDao.Properties.Status.eq(STATUS_UPLOADING))
                        .list();
            }
        });
    }
    public Observable<List<LocalFile>> getAllFiles() {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                return daoSession.getLocalFileDao().loadAll();
            }
        });
    }
    /**
     * Changes the caller's entity before queuing it. The queued task keeps the same object, so any
     * change made to it before the executor runs also gets written.
     */
    public void saveUploadedFile(LocalFile file, boolean succeed) {
        file.status = (succeed) ? STATUS_UPLOADED : STATUS_UPLOADED_FAILED;
        saveFile(file);
    }
    public void saveUploadingFile(LocalFile file) {
        file.status = STATUS_UPLOADING;
        saveFile(file);
    }
    /**
     * insertOrReplace overwrites a row that has the same primary key, and inserts a new row
     * otherwise.
     */
    private void saveFile(final LocalFile file) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().insertOrReplace(file);
            }
        });
    }
    /**
     * Returns a list rather than a boolean; a non-empty list means downloaded. Rows whose
     * localPath is null are not counted.
     */
    public List<CloudFile> isFileDownloaded(String user, String localMark) {
        return daoSession.getCloudFileDao()
                .queryBuilder()
                .where(CloudFileDao.Properties.User.eq(user))
                .where(CloudFileDao.Properties.LocalMark.eq(localMark))
                .where(CloudFileDao.Properties.LocalPath.isNotNull())
                .list();
    }
    public List<CloudFile> getFileDownloaded(String user) {
        return daoSession.getCloudFileDao()
                .queryBuilder()
                .where(CloudFileDao.Properties.User.eq(user))
                .where(CloudFileDao.Properties.LocalPath.isNotNull())
                .list();
    }
    /**
     * The status is stored as ordinal text: DOWNLOADING is "0", DOWNLOADED is "1" and FAILED is
     * "2". Reordering the enum changes what already stored rows mean.
     */
    public void saveDownloadedFile(CloudFile file, boolean succeed) {
        file.status = (succeed) ? String.valueOf(DownloadStatus.DOWNLOADED.ordinal())
                : String.valueOf(DownloadStatus.FAILED.ordinal());
        saveFile(file);
    }
    public void saveDownloadingFile(CloudFile file) {
        file.status = String.valueOf(DownloadStatus.DOWNLOADING.ordinal());
        saveFile(file);
    }
    private void saveFile(final CloudFile file) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getCloudFileDao().insertOrReplace(file);
            }
        });
    }
    public Observable<List<CloudFile>> getAllCloudFiles() {
        return Observable.fromCallable(new Callable<List<CloudFile>>() {
            @Override
            public List<CloudFile> call() throws Exception {
                return daoSession.getCloudFileDao().loadAll();
            }
        });
    }

    /**
     * The three conditions in one where call are joined with AND, just like the chained where
     * calls above.
     */
    public Observable<List<LocalFile>> selectPendingFilesByType(final String user, final String fileType) {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
                qb.where(LocalFileDao.Properties.User.eq(user),
                        LocalFileDao.Properties.Type.eq(fileType),
                        LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));
                return qb.list();
            }
        });
    }

    /**
     * Counts rows of every status for this user and type.
     */
    public Integer getAllUploadFilesByType(String user, String fileType) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        List<LocalFile> result = qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.Type.eq(fileType)).list();
        return (result == null ? 0: result.size());
    }

    public List<LocalFile> hasPendingFilesByType(String user, String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.Type.eq(type),
                LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));
        return qb.list();
    }

    public boolean isPendingFiles(String user, String filePath) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.FilePath.eq(filePath),
                LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));

        // True when at least one row for this user and path is in STATUS_UPLOADING.
        return !(qb.list() == null || qb.list().size() <= 0);
    }

    /**
     * Removes only the failed rows for this user and type. The delete runs in SQL and leaves any
     * already-loaded entity objects in the session's identity scope.
     */
    public void deleteFailedFile(final String user, final String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb = daoSession.queryBuilder(LocalFile.class);
                qb.where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type),
                                LocalFileDao.Properties.Status.eq(STATUS_UPLOADED_FAILED));

                DeleteQuery<LocalFile> bd = qb.buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
            }
        });
    }

    /**
     * Same as deleteFailedFile, but removes STATUS_UPLOADING rows.
     */
    public void deletePendingFile(final String user, final String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb = daoSession.queryBuilder(LocalFile.class);
                qb.where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type),
                                LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));

                DeleteQuery<LocalFile> bd = qb.buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
            }
        });
    }

    /**
     * Removes every row for this user and type, whatever its status.
     */
    public void deleteAllUploadFilesByType(final String user, final String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb = daoSession.queryBuilder(LocalFile.class);
                qb.where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type));

                DeleteQuery<LocalFile> bd = qb.buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
            }
        });
    }

    /**
     * Deletes by the entity's primary key, after any writes queued earlier.
     */
    public void deleteFile(final LocalFile file) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().delete(file);
            }
        });
    }
    /**
     * Empties only the LocalFile table; clearCloudAll empties the CloudFile table.
     */
    public void clearAll() {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().deleteAll();
            }
        });
    }
    public void clearCloudAll() {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getCloudFileDao().deleteAll();
            }
        });
    }
    /**
     * Synchronized on the class so two constructors cannot open the database at once. Every call
     * opens the same database name and replaces the shared session.
     */
    public static synchronized void initDaoSession(Context context) {
        Log.d(TAG, "init dao session");
        DaoMaster.EncryptedOpenHelper helper = new DaoMaster.EncryptedOpenHelper(context,
                "boe-db-encrypted");
        Database db = helper.getEncryptedWritableDb("YOUR_DB_PASSWORD");
        daoSession = new DaoMaster(db).newSession();
    }


    /**
     * The ordinals are what gets stored, so the order of these constants matters.
     */
    public enum DownloadStatus {
        DOWNLOADING,
        DOWNLOADED,
        FAILED,
    }

    /**
     * A switch on a String throws NullPointerException on null. STATUS_DELETED, STATUS_PENDING and
     * unknown codes all map to "?".
     */
    public String convertStatus(String rawStatus) {
        String status;
        switch (rawStatus) {
            case STATUS_UPLOADED:
                status = "已上传";
                break;
            case STATUS_UPLOADING:
                status = "上传中";
                break;
            case STATUS_UPLOADED_FAILED:
                status = "上传失败";
                break;
            default:
                status = "?";
                break;
        }
        return status;
    }
    /**
     * Anything other than "1" or "2", including "0" and unknown values, gets the downloading
     * label. A null argument throws.
     */
    public String convertCloudStatus(String rawStatus) {
        String status;
        if (rawStatus.equals(String.valueOf(DownloadStatus.DOWNLOADED.ordinal()))) {
            status = "已下载";
        } else if (rawStatus.equals(String.valueOf(DownloadStatus.FAILED.ordinal()))) {
            status = "下载失败";
        } else {
            status = "下载中";
        }
        return status;
    }
}
