/*
 * Exposes a ComponentIndexService through a ContentProvider whose update starts or stops it and
 * whose query tells whether it is running. onCreate must run first: it sets the service's bus
 * address and URL, gets an executor and sets the authority. update queues the command on the
 * executor, and the queued task then writes the volatile Path and isStart fields. query builds a
 * single-row cursor from those fields while the service is started.
 */
package com.galmelix.iot.iapp.router.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.index.ComponentIndexService;
import com.galmelix.iot.iapp.bcs.api.BComponentBaseService;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;
import com.galmelix.iot.iapp.br.IappProvider;

/** Content Provider for component ComponentIndexService. */
public final class BRouterComponentIndexServiceProvider extends ContentProvider implements IappProvider {
    /**
     * Set in onCreate to the package name plus ".registerlibrary." plus CLASS_NAME, and read by
     * every buildUriMatcher call to register the service path.
     */
    public static String CONTENT_AUTHORITY = null;
    /**
     * Used as the match code and then subtracted, so the service path becomes 0 and an unmatched
     * URI becomes -1 - 100 = -101.
     */
    public static final int BASE_CODE = 100;
    public static final String CLASS_NAME = "BRouterComponentIndexServiceProvider";
    public static final String PROVIDER_PATH = ("com.galmelix.iot.iapp.router.provider." + CLASS_NAME);
    public static final String EXPORTED = "false";

    public BComponentBaseService mService = new ComponentIndexService();
    public IExecutor mExecutor;
    /**
     * Written by the executor's task and read by query, hence volatile; Path is
     * "ComponentIndexService" after a start and "" after a stop.
     */
    public volatile String Path;
    public volatile boolean isStart;

    @NonNull
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        mService.setBusAddress("BusAddressComponentIndexService");
        mService.setServiceUrl("ComponentIndexService");
        mExecutor = ExecutorFactory.produce(BASE_CODE);
        CONTENT_AUTHORITY = getContext().getPackageName() + ".registerlibrary." + CLASS_NAME;
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,String selection, String[] selectionArgs, String sortOrder) {
        int i = buildUriMatcher().match(uri) - BASE_CODE;

        // Returns a row only if the URI matches and a start has completed; otherwise the result is
        // null.
        if ( 0 == i & (isStart)) {
            final String[] COLUMNS = new String[] {"group", "token", "reserved1", "reserved2"};
            MatrixCursor mCursor = new MatrixCursor(COLUMNS);
            mCursor.moveToFirst();
            String providerName = getClass().getName();
            // indexOf is case-sensitive and the package segment is lowercase, so this finds the
            // suffix. The group becomes
            // "com.galmelix.iot.iapp.router.provider.BRouterComponentIndexService".
            int cutIndex = providerName.indexOf("Provider");
            Object[] INFO = new Object[] {
                    providerName.substring(0, cutIndex),
                    Path,
                    "not used",
                    "not used"
            };
            mCursor.addRow(INFO);
            return mCursor;
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int i = buildUriMatcher().match(uri) - BASE_CODE;
        // The value must be an Integer, because this cast unboxes it and throws ClassCastException
        // for other types.
        final int routerPid = (int) values.get("router_pid");
        final String cmdStr = (String) values.get("command");  //start, stop
        // Only the matched path schedules the task; update gives back 0 at once, before start or
        // stop has actually run.
        switch (i) {
            case 0:
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String providerName = BRouterComponentIndexServiceProvider.this.getClass().getName();
                        int cutIndex = providerName.indexOf("Provider");
                        if (cmdStr.equals("start")) {
                            mService.onCreate(providerName.substring(0, cutIndex), "ComponentIndexService", routerPid);
                            mService.onStart();
                            // Path and isStart change only after onStart returns, so query does
                            // not report a half-started service; unknown commands do nothing.
                            Path = "ComponentIndexService";
                            isStart = true;
                        } else if (cmdStr.equals("stop")) {
                            mService.onStop();
                            isStart = false;
                            Path = "";
                        }
                    }
                });
                break;
        }
        return 0;
    }

    /**
     * 构建uri规则匹配器
     */
    private UriMatcher buildUriMatcher() {
        UriMatcher urlMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A fresh matcher each time, mapping "ComponentIndexService" under CONTENT_AUTHORITY to
        // BASE_CODE.
        urlMatcher.addURI(CONTENT_AUTHORITY, "ComponentIndexService", BASE_CODE);
        return urlMatcher;
    }
}
