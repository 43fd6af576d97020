/*
 * Path helpers: create a directory tree when it is missing, and take a file name from a URL.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;

public class FileUtil {
    public static void sureDirExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Last path segment of the address, without query.
     */
    public static String getFileNameFromDownloadUrl(String url) {
        // Cuts at the first ? or #, then keeps the text after the last slash; for example,
        // a/b.apk?x=1 gives b.apk.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
