package unnamed;

import java.io.File;

public interface FileCache {
    File get(String str);

    void put(String str, File file);
}
