// Stand-in for the core library's path and file utilities.
package com.fr.stable;

import java.io.File;
import java.io.IOException;

public class StableUtils {
    // joins the parts with "/", folding back slashes and doubled separators
    public static String pathJoin(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part.replace('\\', '/'));
        }
        return sb.toString().replaceAll("/{2,}", "/");
    }

    // creates the file, and its folders, when it does not exist yet
    public static void makesureFileExist(File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
    }

    // deletes a file or a whole folder
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
