/*
 * Bundles the cache directory with the helpers that name, size, describe and add headers to cached
 * entries.
 */
package unnamed;

import java.io.File;

/**
 * 缓存配置。
 */
public class CacheConfig {

    public final File cacheDir;
    public final FileNameGenerator fileNameGenerator;
    public final DiskUsage diskUsage;
    public final SourceInfoStorage sourceInfoStorage;
    public final HeaderInjector headerInjector;

    public CacheConfig(File cacheRoot,
                       FileNameGenerator fileNameGenerator,
                       DiskUsage diskUsage,
                       SourceInfoStorage sourceInfoStorage,
                       HeaderInjector headerInjector) {
        this.cacheDir = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }

    public File getCacheFile(String url) {
        // Maps a url to a path only: the name comes from fileNameGenerator and is placed under
        // cacheDir; no file is created here.
        String name = fileNameGenerator.generate(url);
        return new File(cacheDir, name);
    }

}
