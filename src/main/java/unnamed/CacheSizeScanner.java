/*
 * Sums sizeOf over the files in the cache directory into cacheSize and seeds lastUsageDates with
 * each file's modification time; it is started on a thread by SizeLimitedFileCache's constructor.
 * If the directory listing is null, nothing changes.
 */
package unnamed;

import java.io.File;

class CacheSizeScanner implements Runnable {
    final SizeLimitedFileCache fileCache;

    CacheSizeScanner(SizeLimitedFileCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public void run() {
        File[] listFiles = this.fileCache.getDirectory().listFiles();
        if (listFiles != null) {
            int cacheSize = 0;
            for (File file : listFiles) {
                cacheSize += this.fileCache.sizeOf(file);
                this.fileCache.lastUsageDates.put(file, Long.valueOf(file.lastModified()));
            }
            this.fileCache.cacheSize.set(cacheSize);
        }
    }
}
