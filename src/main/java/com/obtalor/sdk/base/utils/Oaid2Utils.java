/*
 * init fetches the OAID through the MSA identifier SDK (MdidSdkHelper) and stores it with __set.
 * __get and __set read and write string keys in that private preferences file, and __get returns
 * "" for an absent key.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obtalor.sdk.base.GLog;

/**
 * The OAID store "__oaid__file__": the id under "__oaid__" (what OaidUtils.getOaid reads) and the
 * server's OAID settings ("content", "version").
 */
public class Oaid2Utils {
    public static void __set(Context context, String key, String value) {
        context.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String __get(Context context, String key) {
        return context.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Asks the identifier SDK once no id is stored; a non-empty answer is stored.
     */
    public static void init(final Context context) {
        // A stored non-empty id ends init, so the SDK is queried only until an id has been stored
        // once.
        if (!TextUtils.isEmpty(__get(context, "__oaid__"))) {
            return;
        }
        try {
            // The answer arrives through the listener, possibly after init has returned; nothing
            // here waits for it.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // isSupport is not consulted. An empty OAID stores nothing, so the next init
                    // asks again.
                    if (supplier == null) {
                        return;
                    }
                    String oaid = supplier.getOAID();
                    GLog.i("OAID: " + oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        __set(context, "__oaid__", oaid);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
