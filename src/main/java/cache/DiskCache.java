package cache;

import java.io.File;
import java.io.IOException;

import exchangerate.ExchangeRatesLoader;

/**
 * A cache of files under one directory, each key holding valueCount files. An edit writes the
 * entry's dirty files, which become its clean files once committed.
 */
public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /**
     * Ends the editor's edit of its entry: committed files replace the entry's values, an aborted
     * edit leaves them as they were. Either way the dirty files are gone afterwards.
     */
    public static void completeEdit(DiskCache cache, ExchangeRatesLoader editor, boolean success) throws IOException {
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) editor.listeners;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < cache.valueCount; i++) {
                File dirty = entry.dirtyFiles[i];
                if (success && dirty.exists()) {
                    File clean = entry.cleanFiles[i];
                    if (clean.exists() && !clean.delete()) {
                        throw new IOException("Cannot replace " + clean);
                    }
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("Cannot commit " + dirty);
                    }
                } else if (dirty.exists() && !dirty.delete()) {
                    throw new IOException("Cannot delete " + dirty);
                }
            }
            entry.readable = entry.readable || success;
            entry.currentEditor = null;
        }
    }
}
