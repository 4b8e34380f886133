/*
 * Lets another component start or stop the WallpaperService component through this content
 * provider and ask whether it is running. onCreate configures the service and the executor and
 * fills the shared static authority that the URI matcher uses. update places start or stop on the
 * executor, which runs the service lifecycle and then sets isStart and Path. query turns those
 * fields into a single row while the service is started.
 */
package com.galmelix.iot.iapp.router.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.wallpaper.WallpaperService;
import com.galmelix.iot.iapp.bcs.api.BComponentBaseService;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;
import com.galmelix.iot.iapp.br.IappProvider;

public final class BRouterWallpaperServiceProvider extends ContentProvider implements IappProvider {
    /**
     * 服务地址
     */
    public static String CONTENT_AUTHORITY;
    /**
     * 匹配基准
     */
    public static final int BASE_CODE = 100;

    public static final String CLASS_NAME = "BRouterWallpaperServiceProvider";

    public static final String PROVIDER_PATH = "com.galmelix.iot.iapp.router.provider.BRouterWallpaperServiceProvider";
    public static final String EXPORTED = "false";

    /**
     * 调度执行器
     */
    public IExecutor mExecutor;
    public BComponentBaseService mService = new WallpaperService();
    public volatile boolean isStart;
    /**
     * Token for query's token column: WallpaperService after a start, empty after a stop, and null
     * before any start.
     */
    public volatile String Path;

    // 2.1定义UriMatcher类对象
    private UriMatcher buildUriMatcher() {
        // 2.2初始化UriMatcher对象
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(CONTENT_AUTHORITY, "WallpaperService", BASE_CODE);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mService.setBusAddress("BusAddressWallpaperService");
        mService.setServiceUrl("WallpaperService");
        mExecutor = ExecutorFactory.produce(BASE_CODE);
        // Static and written here, so buildUriMatcher produces a matcher for this authority only
        // after onCreate has run.
        CONTENT_AUTHORITY = getContext().getPackageName() + ".registerlibrary.BRouterWallpaperServiceProvider";
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        UriMatcher mUriMatcher = buildUriMatcher();
        int Code = mUriMatcher.match(uri) - BASE_CODE;
        // Returns null both for a non-matching URI and until a start command has completed.
        if (Code == 0&&isStart) {
            String[] columns = {"group", "token", "reserved1", "reserved2"};
            MatrixCursor matrixCursor = new MatrixCursor(columns);
            matrixCursor.moveToFirst();
            String iappPath = getClass().getName();
            // indexOf is case-sensitive, so the lowercase "provider" in the package is passed over
            // and group becomes "com.galmelix.iot.iapp.router.provider.BRouterWallpaperService".
            String[] values = {iappPath.substring(0, iappPath.indexOf("Provider")), Path, "not used", "not used"};
            matrixCursor.addRow(values);
            return matrixCursor;
        }
        return null;
    }

    @NonNull
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @NonNull
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        // 4.1定义1个UriMatcher类对象
        UriMatcher mUriMatcher = buildUriMatcher();
        // 4.2初始化URI变量 & 匹配Uri
        // 若匹配成功，返回匹配码；匹配失败，返回UriMatcher.NO_MATCH
        int Code = mUriMatcher.match(uri) - BASE_CODE;
        // The pid must be an Integer under router_pid; a missing value throws on unboxing before
        // the switch is reached.
        int pid = (int)values.get("router_pid");
        String cmd = (String)values.get("command");
        switch (Code) {
            // 4.3根据匹配Code，启动或停止服务
            case 0:
                // The start or stop runs on the executor after update has returned, so a query
                // made right after may not see it yet.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String iappPath = BRouterWallpaperServiceProvider.this.getClass().getName();
                        if(cmd.equals("start")){
                            mService.onCreate(iappPath.substring(0,iappPath.indexOf("Provider")),"WallpaperService",pid);
                            mService.onStart();
                            // The token is stored before isStart becomes true, so query never sees
                            // a started service with a null token.
                            Path = "WallpaperService";
                            isStart = true;
                        }else if(cmd.equals("stop")){
                            // isStart is cleared before Path is emptied, so query stops returning
                            // a row first.
                            mService.onStop();
                            isStart = false;
                            Path = "";
                        }
                    }
                });
                break;

            default:
                break;
        }
        // The result is 0 for every URI and command, whether or not the task has run.
        return 0;
    }
}
