/*
 * Keyed file store: put records a file under a key, and get looks it up.
 */
package unnamed;

import java.io.File;

public interface FileCache {
    File get(String key);

    void put(String key, File file);
}
