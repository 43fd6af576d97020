/*
 * Reads a whole stream into a UTF-8 string in 4 KB chunks and always closes the stream, even when
 * reading fails.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FJFile {
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Stops at the end of the stream, where read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
