/*
 * A content provider that lets a caller start or stop the service objects it holds, then ask which
 * service class has started at a path. Both query and update rebuild a UriMatcher from paths, so a
 * URI's path picks the service at the same position in services. update hands start and stop work
 * to the executor. A start records the service's class name, and query answers with it.
 * serviceClassNames is sized from services in onCreate, so services must already be set by then.
 */
package com.galmelix.iot.iapp.bcs.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.iot.iapp.bcs.api.BComponentBaseService;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;

import java.util.ArrayList;
import java.util.Collections;

public class BComponentXXXServiceProvider extends ContentProvider {

    public ArrayList<BComponentBaseService> services;
    public ArrayList<String> serviceClassNames;

    public IExecutor executor;
    public ArrayList<String> paths;


    @Override
    public boolean onCreate() {
        if (services != null && services.size() > 0) {
            // There is one null slot per service; a null slot means not started, so query returns
            // null for that index.
            serviceClassNames = new ArrayList<>(Collections.nCopies(services.size(), (String) null));
        }
        executor = ExecutorFactory.produce(ExecutorFactory.TYPE_PROVIDER);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (services == null) {
            return null;
        }
        UriMatcher uriMatcher = buildUriMatcher();
        // Unknown URIs match as NO_MATCH (-1), which gives -101 and fails the range check; the
        // third path gives 102 - 100 = 2.
        int index = uriMatcher.match(uri) - 100;
        if (index >= 0 && index < services.size()) {
            String serviceClassName = serviceClassNames.get(index);
            if (serviceClassName != null) {
                String[] COLUMNS = {"group", "token", "reserved1", "reserved2"};
                MatrixCursor cursor = new MatrixCursor(COLUMNS);
                cursor.moveToFirst();
                String className = BComponentXXXServiceProvider.class.getName();
                // The group is this class's full name cut before "ServiceProvider", ending in
                // BComponentXXX; the token is the started service's class name.
                cursor.addRow(new String[]{className.substring(0, className.indexOf("ServiceProvider")), serviceClassName, "not used", "not used"});
                return cursor;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable final ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (services == null) {
            return 0;
        }
        UriMatcher uriMatcher = buildUriMatcher();
        final int index = uriMatcher.match(uri) - 100;
        // values must carry router_pid as an Integer and command as a String; both are read even
        // when the URI matches no path.
        final int routerPid = (int) values.get("router_pid");
        final String command = (String) values.get("command");
        if (index >= 0 && index < services.size()) {
            // The work runs on the executor, so update returns 0 before the service starts or
            // stops, and an immediate query may still return null.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BComponentBaseService service = services.get(index);
                    String className = BComponentXXXServiceProvider.class.getName();
                    int position = className.indexOf("ServiceProvider");
                    if (command.equals("start")) {
                        service.onCreate(className.substring(0, position), service.getClass().getName(), routerPid);
                        // The name is recorded only after onCreate returns, so query reports the
                        // service once its start has finished.
                        serviceClassNames.set(index, service.getClass().getName());
                    } else if (command.equals("stop")) {
                        // A stop leaves the recorded name in place, so query still returns it;
                        // commands other than start and stop do nothing.
                        service.onStop();
                    }
                }
            });
        }
        return 0;
    }

    /**
     * 构建UriMatcher
     */
    private UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        int i = 0;
        for (String path : paths) {
            // Path order sets the codes: the first path gets 100, the second 101, matching
            // services by index.
            uriMatcher.addURI("com.ctoboe.iot.asap.componentservice.XXXprovider", path, i + 100);
            i++;
        }
        return uriMatcher;
    }
}
