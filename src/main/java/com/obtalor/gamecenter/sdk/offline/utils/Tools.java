/*
 * getLocalUrl unpacks a zip from assets into the app's files directory when needed and builds a
 * file URL to one page in it. openWebPage loads that URL into a WebView. getHanziPinYin converts
 * Han characters to pinyin without tones using pinyin4j.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.webkit.WebView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Tools {

    /**
     * Unpacks assets/zipName into the files dir (again when reload is set, else once) and
     * returns the file address of page inside it.
     */
    public static String getLocalUrl(Context context, String zipName, String page, boolean reload) {
        File root = context.getFilesDir();
        File target = new File(root, page);
        // Only the page file is checked to decide whether to unpack; the other files of the
        // archive are not checked.
        if (reload || !target.exists()) {
            try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(zipName))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    // Entry names are resolved against the files directory as given, and existing
                    // files are overwritten.
                    File file = new File(root, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent directories are created here as well, because an archive may list
                    // files without separate directory entries.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // ZipInputStream signals the end of each entry, so copy writes only the
                        // current entry.
                        copy(zip, out);
                    }
                }
            } catch (Exception e) {
                // A failed unpack is only logged, and the URL is still returned even if the page
                // file is missing.
                e.printStackTrace();
            }
        }
        return "file://" + target.getAbsolutePath();
    }

    public static void openWebPage(Context context, WebView webView, String zipName, String page, boolean reload) {
        webView.loadUrl(getLocalUrl(context, zipName, page, reload));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Pinyin (no tones) of the Han characters; other characters are kept.
     */
    public static String getHanziPinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // Only the first of several readings is used. Characters with no pinyin give null
                // and are copied unchanged.
                sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
            } catch (Exception e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
