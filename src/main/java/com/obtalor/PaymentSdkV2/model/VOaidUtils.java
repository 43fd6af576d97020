/*
 * Keeps the device OAID in a private preferences file. init reads the cached value and starts
 * MdidSdkHelper only when that value is empty; the helper's listener saves any non-empty OAID it
 * receives. getOaid reads the preferences on every call, so it returns an empty string until the
 * listener has stored a value.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class VOaidUtils {

    /**
     * Shared by __get and __set; whichever runs first opens the file with the context it was
     * given.
     */
    private static SharedPreferences prefs = null;

    /**
     * Holds only the cached value read at the start of init. The listener writes to the
     * preferences, not to this field.
     */
    private static String oaid = "";

    /**
     * Preferences are opened lazily on first use in MODE_PRIVATE and cached for the process.
     */
    private static String __get(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, "");
    }

    private static void __set(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE);
        }
        // apply makes the value visible at once to later reads through this prefs object, while
        // the write to disk happens in the background.
        prefs.edit().putString(key, value).apply();
    }

    private static String __getOAID(Context context) {
        return __get(context, "__oaid__");
    }

    private static void __setOAID(Context context, String oaid) {
        __set(context, "__oaid__", oaid);
    }

    public static void init(final Context context){
        try {
            Log.e("GSDK","vivo的OAID逻辑");            oaid = __getOAID(context);

            Log.e("GSDK","oaid =" + oaid);

            // The identifier SDK is skipped entirely when a cached OAID already exists.
            if (TextUtils.isEmpty(oaid)) {


            try {

                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier supplier) {


                        Log.e("GSDK","isSupport =" + isSupport);

                        if (supplier == null) {
                            return;
                        }
                        idSupplier = supplier;
                        try {
                            Log.e("GSDK","support =" + supplier.isSupported());
                            // This local oaid shadows the static field, so the fetched value
                            // reaches only the preferences file.
                            String oaid = supplier.getOAID();

                            Log.e("GSDK","oaid =" + oaid);
                            // Empty results are not cached, so a later init tries the SDK again.
                            if (!TextUtils.isEmpty(oaid)) {
                                __setOAID(context, oaid);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Throwable e) {
                Log.e("GSDK","5555");
                e.printStackTrace();
            }

        }
        }catch (Throwable e){
        }

    }

    private static IdSupplier idSupplier;

    public static String getOaid(Context context) {
        return __getOAID(context);
    }
}
