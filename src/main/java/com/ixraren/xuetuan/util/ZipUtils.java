/*
 * Extracts zip archives into a directory, in a lenient form and a strict form. unzipQuietly
 * appends each entry name directly to targetPath, so that value needs its own trailing separator.
 * It logs and skips a failing entry and continues with the rest. unzip inserts a separator itself
 * and stops at the first failure by throwing. Both check each destination with isInside, which
 * rejects any path whose canonical form lies outside the chosen base directory.
 */
package com.ixraren.xuetuan.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * 解压zip方法，异常只打印不抛出
     * 
     * @param zipFile
     * @param targetPath
     */
    public static void unzipQuietly(String zipFile, String targetPath) {
        try {
            FileInputStream is = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                try {
                    int count;
                    byte data[] = new byte[4096];
                    String path = entry.getName();
                    // No separator is added. With targetPath /data/out/ and entry a/b.txt the file
                    // is /data/out/a/b.txt, but with /data/out it would be /data/outa/b.txt.
                    File f = new File(targetPath + path);
                    // For a prefix without a trailing separator, isInside takes the parent as the
                    // base. /data/outa/b.txt therefore passes against base /data.
                    if (!isInside(targetPath, f)) {
                        // This is thrown inside the per-entry try, so only this entry is skipped
                        // and logged, and the loop moves on to the next one.
                        throw new IOException("Zip entry outside target directory: " + path);
                    }
                    if (entry.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    File tempParent = new File(f.getParent());
                    if (!tempParent.exists()) {
                        tempParent.mkdirs();
                    }
                    FileOutputStream fout = new FileOutputStream(f);
                    BufferedOutputStream dest = new BufferedOutputStream(fout, 4096);
                    try {
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so this copies exactly one entry.
                        while ((count = zis.read(data, 0, 4096)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                    } finally {
                        dest.close();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            } finally {
                zis.close();
            }
        }
        catch (Exception ex) {
            // Catches a failure to open the archive or to read the next entry header, which ends
            // the whole extraction.
            ex.printStackTrace();
        }
    }

    /**
     * 解压zip方法
     * 
     * @param zipFile
     * @param targetPath
     * @throws Exception
     */
    public static void unzip(String zipFile, String targetPath) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        try {
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator from the directory name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(targetPath + File.separator
                        + szName);
                // The prefix ends with a separator, so isInside uses targetPath itself as the base
                // directory.
                if (!isInside(targetPath + File.separator, folder)) {
                    throw new IOException("Zip entry outside target directory: " + szName);
                }
                folder.mkdirs();

            }
            else {
                File file = new File(targetPath + File.separator
                        + szName);
                if (!isInside(targetPath + File.separator, file)) {
                    throw new IOException("Zip entry outside target directory: " + szName);
                }
                // Parent folders are created here, so a file entry whose directories were not
                // listed earlier is still extracted.
                file.getParentFile().mkdirs();
                file.createNewFile();
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // read (len) bytes into buffer
                    while ((len = inZip.read(buffer)) != -1) {
                        // write (len) byte from buffer at the position 0
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } finally {
                    out.close();
                }
            }
        }// end of while
        } finally {
            inZip.close();
        }
    }

    /**
     * Picks the base directory from prefix. An empty prefix means the current directory. A prefix
     * ending in a separator is itself the base. Any other prefix is treated as a file prefix, and
     * its parent becomes the base; for example, /data/out gives /data. Both paths are made
     * canonical, so a/../../x under /data/out/ resolves to /data/x and fails.
     */
    private static boolean isInside(String prefix, File file) throws IOException {
        File base;
        if (prefix.length() == 0) {
            base = new File(".");
        }
        else if (prefix.endsWith(File.separator) || prefix.endsWith("/")) {
            base = new File(prefix);
        }
        else {
            base = new File(prefix).getParentFile();
            if (base == null) {
                base = new File(".");
            }
        }
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The base itself counts as inside, so an entry that names the target directory is
        // accepted.
        if (filePath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            // The separator is appended before startsWith so that, with base /data/out, a file
            // under /data/outside does not pass.
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }

}
