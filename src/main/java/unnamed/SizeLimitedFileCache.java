/*
 * Disk cache with a size cap: put evicts the least recently used files until the new file fits,
 * then adds the file's size to cacheSize. Recency is held in lastUsageDates, which maps each file
 * to a time in milliseconds; get and put refresh it, and a CacheSizeScanner thread started by the
 * constructor seeds it together with cacheSize. Subclasses define sizeOf, and its unit must match
 * sizeLimit.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SizeLimitedFileCache extends BaseDiskCache implements FileCache {
    /**
     * Although the map is synchronized, iterating its entrySet still needs the map's own lock,
     * which removeOldest takes.
     */
    final Map lastUsageDates = Collections.synchronizedMap(new HashMap());
    final AtomicInteger cacheSize;
    private final int sizeLimit;

    public SizeLimitedFileCache(File cacheDir, FileNameGenerator strategy, int sizeLimit) {
        super(cacheDir, null, strategy);
        this.sizeLimit = sizeLimit;
        this.cacheSize = new AtomicInteger();
        startLoading();
    }

    private void startLoading() {
        new Thread(new CacheSizeScanner(this)).start();
    }

    // Deletes the least recently used file; returns its size, or -1 when nothing is tracked
    private int removeOldest() {
        if (this.lastUsageDates.isEmpty()) {
            return -1;
        }
        File oldestDir = null;
        Long oldestTime = null;
        Set<Map.Entry> set = this.lastUsageDates.entrySet();
        synchronized (this.lastUsageDates) {
            for (Map.Entry entry : set) {
                if (oldestDir == null) {
                    oldestDir = (File) entry.getKey();
                    oldestTime = (Long) entry.getValue();
                } else {
                    Long lastModifiedTime = (Long) entry.getValue();
                    if (lastModifiedTime < oldestTime) {
                        File storedDir = (File) entry.getKey();
                        oldestTime = lastModifiedTime;
                        oldestDir = storedDir;
                    }
                }
            }
        }
        int fileSize = 0;
        if (oldestDir != null) {
            if (oldestDir.exists()) {
                fileSize = sizeOf(oldestDir);
                if (!oldestDir.delete()) {
                    // still on disk, so nothing is freed; it is no longer picked as the oldest
                    fileSize = 0;
                }
                this.lastUsageDates.remove(oldestDir);
            } else {
                this.lastUsageDates.remove(oldestDir);
            }
        }
        return fileSize;
    }

    protected abstract int sizeOf(File file);

    @Override
    public File get(String key) {
        // Updating both the file's modification time and the map entry keeps recently read files
        // last in line for eviction.
        File file = super.get(key);
        Long lastModifiedTime = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(lastModifiedTime.longValue());
        this.lastUsageDates.put(file, lastModifiedTime);
        return file;
    }

    @Override
    public void put(String key, File file) {
        int fileSize = sizeOf(file);
        int freedSize;
        // Evicts while the projected total exceeds the limit, subtracting each freed size. For
        // example, with limit 100, current size 90 and a new file of 30, evicting a 25-unit file
        // leaves 65, and 65 + 30 fits, so the loop stops. It also stops once nothing is tracked,
        // so a file larger than the limit is still added.
        for (int curCacheSize = this.cacheSize.get(); curCacheSize + fileSize > this.sizeLimit; curCacheSize = this.cacheSize.addAndGet(-freedSize)) {
            freedSize = removeOldest();
            if (freedSize == -1) {
                break;
            }
        }
        this.cacheSize.addAndGet(fileSize);
        Long lastModifiedTime = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(lastModifiedTime.longValue());
        this.lastUsageDates.put(file, lastModifiedTime);
    }
}
