/*
 * A source of GIF data that can open a native GifInfoHandle and wrap it in a GifDrawable2. Each
 * nested subclass only stores one kind of input: an asset file descriptor, a resource id, a
 * stream, a file descriptor, an asset name, a content URI, a file path, a byte array or a byte
 * buffer. Nothing is opened until openHandle runs. createDrawable is the shared path: it opens the
 * handle, passes the render options to it, then builds the drawable from that handle, the old
 * drawable and the executor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifInfoHandle;

public abstract class GifDrawableSource {

    /**
     * Final, so every source goes through the same order: open the handle, apply the options, then
     * construct the drawable. options must be non-null, since its fields are read directly.
     */
    public final GifDrawable2 createDrawable(
            GifDrawable2 oldDrawable,
            ScheduledThreadPoolExecutor executor,
            boolean isRenderingAlwaysEnabled,
            RenderOptions options
    ) throws IOException {
        // Each call opens a fresh handle from the stored input. Any IOException from the subclass
        // reaches the caller before a drawable exists.
        GifInfoHandle handle = openHandle();
        handle.a(options.sampleSize, options.isOpaque);
        return new GifDrawable2(handle, oldDrawable, executor, isRenderingAlwaysEnabled);
    }

    /**
     * Implementations turn the stored input into a handle, throwing IOException when the input
     * cannot be opened or read.
     */
    public abstract GifInfoHandle openHandle() throws IOException;

    /**
     * Wraps a descriptor the caller has already opened; it is passed through unchanged.
     */
    public static class AssetFdSource extends GifDrawableSource {
        public final AssetFileDescriptor assetFd;

        public AssetFdSource(@NonNull AssetFileDescriptor assetFileDescriptor) {
            this.assetFd = assetFileDescriptor;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(assetFd, false);
        }
    }

    /**
     * Opens the resource as a file descriptor on each openHandle call. A missing id makes
     * openRawResourceFd throw Resources.NotFoundException.
     */
    public static class ResourceSource extends GifDrawableSource {
        public final Resources resources;
        public final int resourceId;


        public ResourceSource(@NonNull Resources resources, @DrawableRes @RawRes int resourceId) {
            this.resources = resources;
            this.resourceId = resourceId;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(resources.openRawResourceFd(resourceId), false);
        }
    }

    /**
     * Holds the caller's stream; openHandle reads from it as given.
     */
    public static final class StreamSource extends GifDrawableSource {
        public final InputStream stream;

        public StreamSource(@NonNull InputStream inputStream) {
            this.stream = inputStream;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(stream, false);
        }
    }

    public static final class FileDescriptorSource extends GifDrawableSource {
        public final FileDescriptor fileDescriptor;

        public FileDescriptorSource(@NonNull FileDescriptor fileDescriptor) {
            this.fileDescriptor = fileDescriptor;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(fileDescriptor, false);
        }
    }

    /**
     * AssetManager.openFd throws an IOException for a missing asset, and also for one stored
     * compressed in the package.
     */
    public static final class AssetSource extends GifDrawableSource {
        public final AssetManager assetManager;
        public final String assetName;

        public AssetSource(@NonNull AssetManager assetManager, @NonNull String assetName) {
            this.assetManager = assetManager;
            this.assetName = assetName;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(assetManager.openFd(assetName), false);
        }
    }

    /**
     * The resolver may be null according to its annotation. It is handed, together with the URI,
     * to GifInfoHandle's static factory.
     */
    public static final class ContentSource extends GifDrawableSource {
        public final ContentResolver contentResolver;
        public final Uri uri;

        public ContentSource(@Nullable ContentResolver contentResolver, @NonNull Uri uri) {
            this.contentResolver = contentResolver;
            this.uri = uri;
        }

        @Override
        public GifInfoHandle openHandle() throws IOException {
            return GifInfoHandle.a(contentResolver, uri, false);
        }
    }

    /**
     * Both constructors reduce the input to a path string, so a File and its getPath() produce the
     * same source.
     */
    public static final class FileSource extends GifDrawableSource {
        public final String filePath;

        public FileSource(@NonNull File file) {
            this.filePath = file.getPath();
        }

        public FileSource(@NonNull String filePath) {
            this.filePath = filePath;
        }

        @Override
        public GifInfoHandle openHandle() throws GifIOException {
            return new GifInfoHandle(filePath, false);
        }
    }

    /**
     * Keeps the caller's array reference, so changes made to it before openHandle are what get
     * read.
     */
    public static final class ByteArraySource extends GifDrawableSource {
        public final byte[] bytes;

        public ByteArraySource(@NonNull byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public GifInfoHandle openHandle() throws GifIOException {
            return new GifInfoHandle(bytes, false);
        }
    }

    /**
     * Keeps the caller's buffer reference, passed as-is to the handle.
     */
    public static final class ByteBufferSource extends GifDrawableSource {
        public final ByteBuffer byteBuffer;

        public ByteBufferSource(@NonNull ByteBuffer byteBuffer) {
            this.byteBuffer = byteBuffer;
        }

        @Override
        public GifInfoHandle openHandle() throws GifIOException {
            return new GifInfoHandle(byteBuffer, false);
        }
    }
}
