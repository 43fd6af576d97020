/*
 * Reaches ad channel code by reflection: tryLoadDex gives a loader for a channel's extra dex, and
 * callMethod runs a static method through any loader.
 */
package com.games.gp.sdks;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Reflection helpers for ad channels: a channel's class lives in this build or in an extra dex
 * named after the channel.
 */
public class PushManager {

    public static Object callMethod(ClassLoader loader, String clsName, String method,
                                    Class<?>[] types, Object[] args) throws Exception {
        // A null receiver means only static methods work, and forName initializes the class first.
        return Class.forName(clsName, true, loader).getMethod(method, types).invoke(null, args);
    }

    /** The loader of files/&lt;channel&gt;.dex, or null when no such dex is there. */
    public static ClassLoader tryLoadDex(String channel) throws Exception {
        Context ctx = AdAPIV2.getActivity();
        File dex = new File(ctx.getFilesDir(), channel + ".dex");
        if (!dex.exists()) {
            return null;
        }
        // The app's loader is the parent, so classes of this build are found before those of the
        // dex.
        return new DexClassLoader(dex.getPath(), ctx.getCodeCacheDir().getPath(), null,
            PushManager.class.getClassLoader());
    }
}
