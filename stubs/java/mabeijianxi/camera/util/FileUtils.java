/* Stand-in for mabeijianxi's small-video-record SDK (not served by any registry): the size in
 * bytes of a file, or of everything in a folder. */
package mabeijianxi.camera.util;

import java.io.File;

public class FileUtils {

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
