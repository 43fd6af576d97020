/*
 * Small java.io helpers: read assets and files as UTF-8 text or JSON, write text, and zip a folder
 * tree. Each public method catches its own errors and turns them into an empty string, a null or a
 * printed stack trace, so callers never see an exception. readAll and close are the shared reading
 * and closing steps.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    /**
     * An asset as UTF-8 text; "" when it is missing.
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Any failure, not only a missing asset, gives the empty string, which
            // ConfigFileLoader turns into an empty object.
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on every path; close ignores a null stream and any close error.
            close(in);
        }
    }

    /**
     * Zips the files under srcDir (names relative to it) into zipPath.
     */
    public static void ZipFolder(String srcDir, String zipPath) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            File src = new File(srcDir);
            // prefix is the source path length plus one for the separator. For /a/b it is 5, so
            // /a/b/c/d.txt is stored as c/d.txt.
            zip(out, src, src.getAbsolutePath().length() + 1);
        } catch (Exception e) {
            // Failures are only printed; a partial archive can remain at zipPath.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void zip(ZipOutputStream out, File file, int prefix) throws Exception {
        if (file.isDirectory()) {
            // Folders get no entries of their own, so empty folders do not appear in the archive.
            // listFiles is null for an unreadable folder, which then adds nothing.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zip(out, child, prefix);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(file.getAbsolutePath().substring(prefix)));
        InputStream in = new FileInputStream(file);
        try {
            // The whole file is read into memory before it is written.
            out.write(readAll(in));
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * The file's JSON; null when it is absent or not JSON.
     */
    public static JSONObject readJSONObject(File file) {
        // Checked first so that a missing file returns null without printing a trace.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new JSONObject(new String(readAll(in), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static void writeJSONObject(String path, JSONObject json) {
        // Writes the compact toString form; writeFile prints any failure.
        writeFile(new File(path), json.toString());
    }

    /**
     * Writes the text as UTF-8, creating the file and its folders.
     */
    public static void writeFile(File file, String content) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; a failure shows up when the stream opens.
                parent.mkdirs();
            }
            // Replaces any existing content.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Reads to the end in 8 KB chunks and leaves the stream open; closing it is the caller's job.
     */
    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * Close errors are ignored so that they do not hide the result of the read or write.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
