/*
 * Lets a router start, stop and poll one component upgrade service through ContentProvider calls.
 * onCreate configures the service's bus address and URL, gets an executor and fills the static
 * authority that buildUriMatcher reads, so URIs match only after onCreate has run. update queues a
 * start or stop task and returns at once; the task drives the service lifecycle and then, holding
 * this provider's monitor, sets token and enabled together. query copies both fields under the
 * same monitor and returns one row while enabled is true, null otherwise.
 */
package com.galmelix.iot.iapp.router.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.mine.upgrade.ComponentUpgradeService;
import com.galmelix.iot.iapp.bcs.api.BComponentBaseService;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;
import com.galmelix.iot.iapp.br.IappProvider;

public final class BRouterComponentUpgradeServiceProvider extends ContentProvider implements IappProvider {
    public static final int URI_CODE = 100;
    public static final  String CLASS_NAME = "com.galmelix.iot.iapp.router.provider.BRouterComponentUpgradeServiceProvider";
    public static final String SIMPLE_NAME = "BRouterComponentUpgradeServiceProvider";
    /**
     * Static, built in onCreate as package name + ".registerlibrary." + SIMPLE_NAME.
     */
    public static String authority;
    public BComponentBaseService service;
    public IExecutor executor;
    public static final String FALSE_VALUE = "false";
    /**
     * Guarded with token by this provider's monitor; both fields are touched only inside blocks
     * synchronized on this.
     */
    public boolean enabled;
    public  String token;

    public BRouterComponentUpgradeServiceProvider() {
    	service = new ComponentUpgradeService();
    }

	private UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "ComponentUpgradeService", URI_CODE);
        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
    	service.setBusAddress("BusAddressComponentUpgradeService");
        String serviceUrl = "ComponentUpgradeService";
        service.setServiceUrl(serviceUrl);
        executor = ExecutorFactory.produce(URI_CODE);
        authority = getContext().getPackageName() + ".registerlibrary." + SIMPLE_NAME;
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = buildUriMatcher().match(uri);
        // A match gives 100 - 100 = 0; NO_MATCH gives -1 - 100 = -101, which falls to default.
        switch (code - URI_CODE) {
            case 0:
            	// if enabled is false , return null
                boolean currentEnabled;
                String currentToken;
                // Copying both fields under one lock yields a matching pair, so enabled true never
                // comes with the empty token a stop leaves behind.
                synchronized (this) {
                    currentEnabled = enabled;
                    currentToken = token;
                }
                if(!currentEnabled) {
                	return null;
                }
                // One row with four columns; projection, selection, selectionArgs and sortOrder
                // are ignored.
                String[] strs = new String[4];
                strs[0] = "group";
                strs[1] = "token";
                strs[2] = "reserved1";
                strs[3] = "reserved2";
                MatrixCursor matrixCursor = new MatrixCursor(strs);
                matrixCursor.moveToFirst();
                // Cuts at the first "Provider"; the lowercase package segment does not match, so
                // group is "com.galmelix.iot.iapp.router.provider.BRouterComponentUpgradeService".
                String temp1 = CLASS_NAME;
                int index = temp1.indexOf("Provider");
                temp1 = temp1.substring(0, index);
                String[] values = new String[strs.length];
                values[0] = temp1;
                values[1] = currentToken;
                values[2] = "not used";
                values[3] = "not used";
                matrixCursor.addRow(values);
                return matrixCursor;
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public String getType(Uri uri) {
        return null;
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

    /**
     * Always returns 0; the command runs later on the executor, so state changes only after this
     * method has returned.
     */
    @Override
    public int update(Uri uri, final ContentValues values, String selection, String[] selectionArgs) {
        int code = buildUriMatcher().match(uri);
        // Read for every URI, matched or not; router_pid must hold an Integer for the unboxing
        // cast to succeed.
        final int routerPid = (int) values.get("router_pid");
        final String cmdStr = (String) values.get("command");
        switch (code - URI_CODE) {
            case 0:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String serviceUrl1 = "ComponentUpgradeService";
                        String temp = CLASS_NAME;
                        int index = temp.indexOf("Provider");
                        temp = temp.substring(0, index);
                        // Commands other than start and stop do nothing.
                        if (cmdStr.equals("start")) {
                            service.onCreate(temp, serviceUrl1, routerPid);
                            service.onStart();
                            // The lifecycle calls run outside the lock and only the field update
                            // is locked; it follows onStart, so query reports nothing until the
                            // service has started.
                            synchronized (BRouterComponentUpgradeServiceProvider.this) {
                                token = serviceUrl1;
                                enabled = true;
                            }
                        } else if (cmdStr.equals("stop")) {
                            service.onStop();
                            // Cleared after onStop returns, so later queries return null.
                            synchronized (BRouterComponentUpgradeServiceProvider.this) {
                                enabled = false;
                                token = "";
                            }
                        }
                    }
                });
                break;
            default:

        }
        return 0;
    }
}
