/*
 * A bound service that gives callers, over binder, the file descriptor of a new 5 MiB anonymous
 * shared-memory region. A static map records a region name for each address name that was
 * requested for writing. A later read of that address is only served when the address has an entry
 * in the map. Each call creates a fresh region, and the map only supplies the name given to that
 * region.
 */
package com.galmelix.iot.iapp.bcs.datacenter;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

import unnamed.LogBuilder;

public class DataBlockService extends Service {
    public static class SharedMemoryBinder extends ISharedMemoryInterface.Stub {

        @Override
        public ParcelFileDescriptor getParcelFileDescriptor(String addressName, boolean isWrited) {
            String key = addressName;
            String property;
            // The map is static and shared by every binder instance, so each read and write of it
            // locks on the map itself.
            synchronized (getSharedMemories()) {
                property = (String) getSharedMemories().get(key);
            }
            ParcelFileDescriptor descriptor = null;
            // A read of an address that was never written returns null. A write goes ahead and
            // creates a name for the address if it has none.
            if (property != null || isWrited) {
                if (property == null) {
                    // The new name is "BComponentSharedMemory" followed by the current time in
                    // milliseconds.
                    property = LogBuilder.of("BComponentSharedMemory").append(System.currentTimeMillis()).toString();
                }
                // The size is 5 * 1024 * 1024 = 5,242,880 bytes.
                int size = 5 * 1024 * 1024;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    try {
                        MemoryFile memoryFile = new MemoryFile(property, size);
                        // getFileDescriptor is not public API, so it is reached by reflection. A
                        // failure there lands in the catch and leaves the descriptor null.
                        Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                        FileDescriptor fileDescriptor = (FileDescriptor) method.invoke(memoryFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            if (isWrited) {
                                synchronized (getSharedMemories()) {
                                    // The name is recorded before dup, so it stays in the map even
                                    // if dup then throws.
                                    getSharedMemories().put(key, property);
                                }
                            }
                            // dup makes an independent descriptor, so closing memoryFile next does
                            // not close the one returned. The region stays alive while that
                            // descriptor is open.
                            descriptor = ParcelFileDescriptor.dup(fileDescriptor);
                        }
                        memoryFile.close();
                    } catch (Exception e) {
                        Log.e("DataBlockService", LogBuilder.of("getParcelFileDescriptor: exception : ").append(e.toString()).toString());
                    }

                } else {
                    // From API 27 the region is a SharedMemory, and its descriptor is read the
                    // same way.
                    try {
                        SharedMemory sharedMemory = SharedMemory.create(property, size);
                        Method method = SharedMemory.class.getDeclaredMethod("getFileDescriptor");
                        FileDescriptor fileDescriptor = (FileDescriptor) method.invoke(sharedMemory);
                        if (isWrited) {
                            synchronized (getSharedMemories()) {
                                getSharedMemories().put(key, property);
                            }
                        }
                        descriptor = ParcelFileDescriptor.dup(fileDescriptor);
                        sharedMemory.close();
                    } catch (Exception e) {
                        LogBuilder.of("getParcelFileDescriptor: exception : ").append(e.toString()).toString();
                    }
                }
            }
            // null for an unknown name without isWrited, or after an exception.
            return descriptor;
        }

    }

    public static HashMap<String, String> sharedMemories = new HashMap<>();

    public static HashMap getSharedMemories() {
        return sharedMemories;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets its own binder, but all of them share the static map.
        return new SharedMemoryBinder();
    }
}
