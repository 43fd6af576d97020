// Stand-in for the in-house file helper library (com.fxlib): plain file copy.
package com.fxlib.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FJFile {
    public static void copy(String src, String dst) {
        try {
            File to = new File(dst);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            Files.copy(new File(src).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
