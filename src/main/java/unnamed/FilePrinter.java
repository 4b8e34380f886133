package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Log printer that appends lines to a file in a folder; the file name comes from the formatter
 * (e.g. one file per day). Lines that cannot reach the folder go to a cache file, which put()
 * moves into the log on the next start.
 */
public class FilePrinter implements TextSink {
    public String folder;
    public String cachePath;
    public ProbeSource fileNameGenerator;
    public PatternLayout pattern;
    public int level;

    private String currentName;
    private Writer writer;

    public FilePrinter(Builder builder) {
        this.folder = builder.folder;
        this.fileNameGenerator = builder.formatter;
        this.pattern = builder.pattern;
        this.level = builder.level;
    }

    @Override
    public void onUploadResult(int logLevel, String tag, String fileName, String funName, int line, String msg) {
        onStatus(logLevel, tag, msg);
    }

    @Override
    public synchronized void onStatus(int logLevel, String tag, String msg) {
        if (logLevel < level) {
            return;
        }
        long now = System.currentTimeMillis();
        String text = pattern == null ? msg : pattern.format(now, logLevel, tag, msg);
        writeLine(logLevel, now, text);
    }

    private void writeLine(int logLevel, long now, String text) {
        String name = fileNameGenerator == null ? "log" : fileNameGenerator.format(logLevel, now);
        try {
            if (writer == null || !name.equals(currentName)) {
                close();
                File dir = new File(folder);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                writer = new FileWriter(new File(dir, name), true);
                currentName = name;
            }
            writer.write(text);
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            close();
            appendToCache(text);
        }
    }

    /**
     * Points the printer at folder and cachePath; lines left in the cache by an earlier run are
     * written to the log and the cache is removed.
     */
    @Override
    public synchronized void put(String folder, String cachePath) {
        close();
        this.folder = folder;
        this.cachePath = cachePath;
        File cache = new File(cachePath);
        if (!cache.exists()) {
            return;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(cache))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            if (cache.delete()) {
                long now = System.currentTimeMillis();
                for (String cached : lines) {
                    writeLine(level, now, cached);
                }
            }
        } catch (IOException ignored) {
            // The cache stays for the next start.
        }
    }

    private void appendToCache(String text) {
        if (cachePath == null) {
            return;
        }
        try (Writer cache = new FileWriter(cachePath, true)) {
            cache.write(text);
            cache.write('\n');
        } catch (IOException ignored) {
            // Nowhere left to write the line.
        }
    }

    @Override
    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // Already closed.
            }
            writer = null;
            currentName = null;
        }
    }

    public static class Builder {
        private final String folder;
        private ProbeSource formatter;
        private PatternLayout pattern;
        private int level;

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder setFormatter(ProbeSource formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setPattern(PatternLayout pattern) {
            this.pattern = pattern;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
