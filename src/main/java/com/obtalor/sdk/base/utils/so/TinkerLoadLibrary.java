/*
 * Uses reflection to rewrite the app class loader's list of native-library folders so that one
 * given folder is searched first. It then rebuilds the loader's path elements from the app and
 * system folders. The field helper walks the class hierarchy to reach the loader's private fields.
 * Call this before System.loadLibrary for any library meant to come from that folder.
 */
package com.obtalor.sdk.base.utils.so;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a folder of downloaded native libraries first on the app class loader's native search path
 * (its DexPathList), so System.loadLibrary finds the new .so before the installed one.
 */
public class TinkerLoadLibrary {
    public static boolean installNavitveLibraryABI(Context context, File dir, String abi) {
        // An empty abi uses dir itself. Otherwise, for example, dir /data/x/so with abi
        // armeabi-v7a gives /data/x/so/armeabi-v7a.
        File libDir = TextUtils.isEmpty(abi) ? dir : new File(dir, abi);
        try {
            ClassLoader loader = context.getClassLoader();
            Object pathList = field(loader.getClass(), "pathList").get(loader);
            Class<?> pathListClass = pathList.getClass();
            @SuppressWarnings("unchecked")
            List<File> dirs = (List<File>) field(pathListClass, "nativeLibraryDirectories").get(pathList);
            @SuppressWarnings("unchecked")
            List<File> systemDirs = (List<File>) field(pathListClass, "systemNativeLibraryDirectories").get(pathList);
            // Removing before inserting keeps the folder from appearing twice, so repeated calls
            // leave it once, at index 0.
            dirs.remove(libDir);
            dirs.add(0, libDir);
            // The search order becomes the new folder, then the other app folders, then the system
            // folders. makePathElements turns this list into the value stored in
            // nativeLibraryPathElements below.
            List<File> all = new ArrayList<File>(dirs);
            all.addAll(systemDirs);
            Method make = pathListClass.getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            field(pathListClass, "nativeLibraryPathElements").set(pathList, make.invoke(null, all));
            GLog.i("so path installed " + libDir);
            return true;
        } catch (Throwable e) {
            GLog.ex(e);
            return false;
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // Walks up to each superclass because getDeclaredField sees only fields declared on that
        // exact class, not inherited ones.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
