/*
 * Holds a URL and a target location. download fetches the URL with HttpURLConnection and writes
 * the body to dir/fileName. It returns whether a 2xx response was saved.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on the calling thread.
 */
public class SynFileDownloader {
    private final String fileName;
    private final String url;
    private final String dir;

    public SynFileDownloader(String fileName, String url, String dir) {
        this.fileName = fileName;
        this.url = url;
        this.dir = dir;
    }

    public boolean download() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status outside 2xx returns false before the file is created; for example, 404 /
            // 100 = 4.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            File target = new File(dir, fileName);
            // Creates the directories when they are missing; an existing file of the same name is
            // overwritten.
            target.getParentFile().mkdirs();
            // I/O errors reach the caller after the streams are closed and the connection is
            // released in finally.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }
}
