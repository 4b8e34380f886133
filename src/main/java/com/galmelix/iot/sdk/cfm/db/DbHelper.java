/*
 * Keeps upload and download bookkeeping in a greenDAO database. LocalFile rows track per-user
 * uploads by a string status code, and CloudFile rows track downloads by an enum ordinal stored as
 * a string. One static DaoSession is opened by initDaoSession on the first constructor call and is
 * shared by every instance. Reads either run at once on the caller's thread or are wrapped in
 * Observables that query only when subscribed. Every insert, replace and delete is queued on the
 * single write thread, so a status change is not visible to reads until that thread has run it.
 */
package com.galmelix.iot.sdk.cfm.db;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.greendao.CloudFileDao;
import com.galmelix.iot.sdk.cfm.greendao.LocalFileDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.Observable;
import unnamed.DaoMaster;
import unnamed.DaoSession;

public class DbHelper {
    /**
     * Shared by all instances and null until initDaoSession has run, so any query made before the
     * first constructor call throws NullPointerException.
     */
    public static DaoSession daoSession;
    public static final int NUMBER_OF_THREADS = 4;
    public static final String TAG = "DBHelper";
    /**
     * LocalFile status codes, stored as strings. convertStatus gives a label for each of them
     * except STATUS_DELETED and STATUS_CANCELED, which map to "?".
     */
    public static final String STATUS_UPLOADED = "0";
    public static final String STATUS_UPLOADING = "1";

    public static final String STATUS_DELETED = "2";
    public static final String STATUS_UPLOADED_FAILED = "3";
    public static final String STATUS_PENDING = "4";

    public static final String STATUS_WAITING = "5";
    public static final String STATUS_CANCELED = "6";

    /**
     * Stored in CloudFile.status as the ordinal written as a decimal string: DOWNLOADING "0",
     * DOWNLOADED "1", FAILED "2". Reordering these constants changes the meaning of rows already
     * saved.
     */
    public enum DownloadStatus {
        DOWNLOADING ,
        DOWNLOADED ,
        FAILED;
    }

    public static final boolean ENCRYPTED = false;

    /**
     * Guards initDaoSession. It is set before the session is built and is read only under the
     * class lock.
     */
    public static boolean isInited = false;


    /**
     * One thread takes queued writes, so they run in the order they were queued.
     * A read right after a save may not yet see it.
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    /**
     * Every instance shares the static session, so constructing again with a different Context
     * reuses the database opened by the first one.
     */
    public DbHelper(Context context) {
        initDaoSession(context);
    }

    /**
     * Selects the user's rows whose status is STATUS_UPLOADING ("1"). The query runs on whichever
     * thread subscribes, and it runs again on each subscription.
     */
    public Observable<List<LocalFile>> getAllUploadPendingFiles(final String user) {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                return daoSession.getLocalFileDao().queryBuilder()
                        .where(LocalFileDao.Properties.User.eq(user), LocalFileDao.Properties.Status.eq(STATUS_UPLOADING)).list();
            }
        });
    }
    /**
     * Loads every LocalFile row for all users when subscribed.
     */
    public Observable<List<LocalFile>> getAllFiles() {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                return daoSession.getLocalFileDao().loadAll();
            }
        });
    }


    /**
     * 保存上传结束的文件信息
     *
     * @param isSuccess true 表示成功，false失败
     */
    public void saveUploadedFile(final LocalFile file, boolean isSuccess) {
        // Only the status field is set here. The row is written later on the write thread, so the
        // caller's object carries the new status before the table does.
        file.status = isSuccess ? STATUS_UPLOADED : STATUS_UPLOADED_FAILED;
        saveFile(file);
    }

    /**
     * Like saveUploadedFile, this changes the passed object at once and queues the write.
     */
    public void saveUploadingFile(final LocalFile file) {
        file.status = STATUS_UPLOADING;
        saveFile(file);
    }

    public void saveWaitingFile(final LocalFile file) {
        file.status = STATUS_WAITING;
        saveFile(file);
    }

    /**
     * insertOrReplace overwrites any row with the same key, so saving an object that was loaded
     * earlier updates its row rather than adding a new one.
     */
    private void saveFile(final LocalFile word) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().insertOrReplace(word);
            }
        });
    }

    /**
     * Writes the whole list in one transaction on the write thread. The list is read only when
     * that task runs, so changing it after this call changes what is saved.
     */
    private void saveLocalFiles(final List<LocalFile> words) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().insertOrReplaceInTx(words);
            }
        });
    }
    /**
     * Each of these returns true when a row was found and its update was queued, and false when
     * the user has no row for that file name. A true result does not mean the row has been written
     * yet.
     */
    public boolean updateFilePending(String user,String fileName) {
        return _updateFileStatus(user,fileName , STATUS_PENDING);
    }

    public boolean updateFileUploading(String user,String fileName) {
        return _updateFileStatus(user,fileName , STATUS_UPLOADING);
    }
    /**
     * uploadStatus is stored as given, with no check that it is one of the STATUS_ codes.
     */
    public boolean updateFileUploaded(String user,String fileName,String uploadStatus) {
        return _updateFileStatus(user , fileName , uploadStatus);
    }
    private boolean _updateFileStatus(String owner,String fileName,String uploadStatus) {
        // The lookup runs synchronously on the caller's thread, so it can read a row that still
        // lacks a write queued earlier but not yet run.
        LocalFile f = _findFile(owner, fileName);
        if(f==null) {
            return false;
        }
        f.setStatus(uploadStatus);
        _updateFile(f);
        return true;
    }
    private LocalFile _findFile(String owner,String fileName) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
         // More than one row can match user and file name; in that case the first one the query
         // returns is used.
         List<LocalFile> files = qb.where(LocalFileDao.Properties.User.eq(owner),
                LocalFileDao.Properties.FileName.eq(fileName)).list();
         if(files==null||files.size()==0){
             return null;
         }
        return files.get(0);
    }
    /**
     * Status of the user's row for this file, or null when there is none.
     */
    public String getFileStatus(String owner, String fileName) {
        LocalFile f = _findFile(owner, fileName);
        return f == null ? null : f.getStatus();
    }

    /**
     * This is the same write as saveFile. It is queued behind any earlier writes, so status
     * changes for one file reach the table in call order.
     */
    private void _updateFile(final LocalFile word) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getLocalFileDao().insertOrReplace(word);
            }
        });
    }
    //以下是CloudFile 的操作
    public List<CloudFile> isFileDownloaded(String owner, String fileName) {
        QueryBuilder<CloudFile> qb = daoSession.getCloudFileDao().queryBuilder();
        return qb.where(CloudFileDao.Properties.User.eq(owner),
                CloudFileDao.Properties.LocalMark.eq(fileName),CloudFileDao.Properties.LocalPath.isNotNull()).list();
    }
    /**
     * A row counts here when it has a non-null local path, regardless of its status value.
     */
    public List<CloudFile> getFileDownloaded(String owner) {
        QueryBuilder<CloudFile> qb = daoSession.getCloudFileDao().queryBuilder();
        List<CloudFile> files = qb.where(CloudFileDao.Properties.User.eq(owner),
                CloudFileDao.Properties.LocalPath.isNotNull()).list();
        return files;
    }

    public void saveDownloadedFile(final CloudFile file, boolean isSuccess) {
        // Example: success stores "1" (DOWNLOADED) and failure stores "2" (FAILED).
        file.status = isSuccess ? String.valueOf(DownloadStatus.DOWNLOADED.ordinal()) : String.valueOf(DownloadStatus.FAILED.ordinal());
        saveFile(file);
    }

    public void saveDownloadingFile(final CloudFile file) {
        file.status = String.valueOf(DownloadStatus.DOWNLOADING.ordinal());
        saveFile(file);
    }

    /**
     * This overloads the LocalFile saveFile; the argument's static type decides which DAO is used.
     */
    private void saveFile(final CloudFile word) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoSession.getCloudFileDao().insertOrReplace(word);
            }
        });
    }

    private void saveFiles(final List<CloudFile> words) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // saveInTx lets greenDAO insert or update each entity depending on whether it
                // already has a key, unlike the insertOrReplaceInTx used for LocalFile lists.
                daoSession.getCloudFileDao().saveInTx(words);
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
     * Runs synchronously and returns the rows with STATUS_PENDING ("4") for the given user and
     * type.
     */
    public List<LocalFile> selectPendingFiles(String owner ,String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(owner),
                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.eq(STATUS_PENDING));
        return qb.list();
    }
    public List<LocalFile> selectWaitingAndPendingFiles(String owner ,String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(owner),
                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.in(STATUS_PENDING,STATUS_WAITING));
        return qb.list();
    }
    /**
     * Counts pending ("4") plus waiting ("5") rows for user and type; a null list gives 0.
     */
    public int selectAllUploadFiles(String owner ,String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(owner),
                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.in(STATUS_PENDING,STATUS_WAITING));
        List<LocalFile>  localFile = qb.list();
        if(localFile !=null){
            return localFile.size();
        }
        return 0;
    }
    /**
     * Selects rows with STATUS_UPLOADING ("1") for user and type, deferred until subscription.
     */
    public Observable<List<LocalFile>> selectPendingFilesByType(final String user, final String type) {
        return Observable.fromCallable(new Callable<List<LocalFile>>() {
            @Override
            public List<LocalFile> call() throws Exception {
                QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
                qb.where(LocalFileDao.Properties.User.eq(user),
                        LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));
                return qb.list();
            }
        });
    }
    /**
     * Counts every row for user and type whatever its status, so uploaded and failed rows are
     * included.
     */
    public Integer getAllUploadFilesByType(final String user, final String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        List<LocalFile> list= qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.Type.eq(type)).list();
        if(list==null){
            return 0;
        }
        return list.size();
    }

    /**
     * Returns the matching pending rows themselves rather than a boolean.
     */
    public List<LocalFile> hasPendingFilesByType(final String user, final String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.eq(STATUS_PENDING));
        return qb.list();
    }

    /**
     * True only when a row for this file has STATUS_PENDING; a row in any other status gives
     * false.
     */
    public boolean isPendingFile(String user ,String fileName) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.FileName.eq(fileName),LocalFileDao.Properties.Status.eq(STATUS_PENDING));
        return qb.list()!=null&&qb.list().size()>0;
    }
    public boolean isUploadingFile(String user ,String fileName) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.FileName.eq(fileName),LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));
        return qb.list()!=null&&qb.list().size()>0;
    }

    /**
     * Deletes are queued like other writes, so they run after saves queued before them and before
     * later ones. executeDeleteWithoutDetachingEntities removes the rows but leaves already loaded
     * entity objects in the session's cache.
     */
    public void deleteFailedFile(String user, String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb1 =  daoSession.queryBuilder(LocalFile.class)
                        .where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.eq(STATUS_UPLOADED_FAILED));
                DeleteQuery<LocalFile> deleteQuery = qb1.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        });
    }
    /**
     * Removes rows in STATUS_UPLOADING ("1") for the given user and type.
     */
    public void deletePendingFile(String user, String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb1 =  daoSession.queryBuilder(LocalFile.class)
                        .where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.eq(STATUS_UPLOADING));
                DeleteQuery<LocalFile> deleteQuery = qb1.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        });
    }
    /**
     * Only rows whose file name is in inKeys and whose status is waiting or pending are removed;
     * uploading, uploaded and failed rows with those names stay. inKeys is read when the task
     * runs, not when this method is called.
     */
    public void deletePendingWaitingFiles(String user, String type, ArrayList<String > inKeys ) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb1 =  daoSession.queryBuilder(LocalFile.class)
                        .where(LocalFileDao.Properties.User.eq(user),
                                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.in(STATUS_WAITING,STATUS_PENDING)
                                  ,LocalFileDao.Properties.FileName.in( inKeys));
                DeleteQuery<LocalFile> deleteQuery = qb1.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        });
    }


    /**
     * Removes every row for user and type, whatever its status.
     */
    public void deleteAllUploadFilesByType(String user, String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb1 =  daoSession.queryBuilder(LocalFile.class).where(LocalFileDao.Properties.User.eq(user),
                        LocalFileDao.Properties.Type.eq(type));
                DeleteQuery<LocalFile> deleteQuery = qb1.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        });
    }
    public void deleteWaitingByType(String user, String type) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LocalFile> qb1 =  daoSession.queryBuilder(LocalFile.class).where(LocalFileDao.Properties.User.eq(user),
                        LocalFileDao.Properties.Status.eq(STATUS_WAITING),
                        LocalFileDao.Properties.Type.eq(type));
                DeleteQuery<LocalFile> deleteQuery = qb1.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        });
    }
    /**
     * Moves waiting and uploading rows to pending. The select runs now on the caller's thread, the
     * status changes on the loaded objects, and the batch write is queued. Example: rows in "5"
     * and "1" become "4", while rows in "0" or "3" are untouched.
     */
    public void setPendingFilesByType(String user,String type) {
        QueryBuilder<LocalFile> qb = daoSession.getLocalFileDao().queryBuilder();
        List<String> status = new ArrayList<>();
        status.add(STATUS_WAITING);
        status.add(STATUS_UPLOADING);
        qb.where(LocalFileDao.Properties.User.eq(user),
                LocalFileDao.Properties.Type.eq(type),LocalFileDao.Properties.Status.in(status));
        List<LocalFile> files = qb.list();
        for(LocalFile file: files){
            file.setStatus(STATUS_PENDING);
        }
        saveLocalFiles(files);
    }

    public void deleteFile(final LocalFile file) {
        databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Deletes the row keyed by this entity, queued behind earlier writes.
                daoSession.getLocalFileDao().delete(file);
            }
        });
    }

    /**
     * Empties the LocalFile table for every user; CloudFile rows are kept, and clearCloudAll
     * handles those.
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
     * Static and synchronized so that concurrent first calls open the database only once. isInited
     * is set before opening, so if opening throws, later calls return without creating a session.
     */
    synchronized public static void initDaoSession(Context context) {
        if (isInited) {
            return;
        }
        isInited = true;
        // The database name is fixed, so all users' rows share one database and are kept apart
        // only by the User column.
        DaoMaster.DropAndCreateOpenHelper helper = new DaoMaster.DropAndCreateOpenHelper(context, "boe-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public String convertStatus(String status) {
        String code = "?";
        // A switch on a null String throws NullPointerException. Example: "0" gives the uploaded
        // label and "4" the paused label, while "2" (STATUS_DELETED) or "6" (STATUS_CANCELED)
        // falls to default and gives "?".
        switch (status) {
            case STATUS_UPLOADED:
                code = "已上传";
                break;
            case STATUS_UPLOADED_FAILED:
                code = "上传失败";
                break;
            case STATUS_WAITING:
                code = "等待上传";
                break;
            case STATUS_UPLOADING:
                code = "上传中";
                break;
            case STATUS_PENDING:
                code = "暂停上传";
                break;
            default:
                break;
        }
        return code;
    }
    public String  convertCloudStatus(String status) {
        // Only "1" and "2" are matched; "0" and any other value give the downloading label. A null
        // status throws NullPointerException.
        if(status.equals(String.valueOf(DownloadStatus.DOWNLOADED.ordinal()))){
            return "已下载";
        } else  if(status.equals(String.valueOf(DownloadStatus.FAILED.ordinal()))) {
            return "下载失败";
        }else {
            return "下载中";
        }
    }
}
