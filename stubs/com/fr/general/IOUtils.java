// Stand-in for the core library's IO utilities: unzipping over java.util.zip.
package com.fr.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtils {
    // unzips into the folder; entries that would land outside it are skipped
    public static void unzip(File zip, String dest) throws IOException {
        File root = new File(dest).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(root, e.getName()).getCanonicalFile();
                if (!f.toPath().startsWith(root.toPath())) {
                    continue;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
