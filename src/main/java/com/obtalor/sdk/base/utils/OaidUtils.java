/*
 * Gets the device OAID and keeps it in a private SharedPreferences file. init first hands off to
 * Oaid2Utils when that class loads. It returns with no OAID work when a vivo platform class is
 * present. Otherwise it reads the stored value and, when it is empty, starts JLibrary and asks
 * MdidSdkHelper, whose callback stores any non-empty OAID it receives. getOaid reads only the
 * stored value, so it returns "" until a callback has saved one.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.obtalor.sdk.base.GLog;

public class OaidUtils {
    /**
     * Opened lazily on first read or write with the context given then, and reused afterwards.
     */
    private static SharedPreferences prefs=null;
    private static IdSupplier idSupplier = null;
    /**
     * Last OAID seen in memory; getOaid does not read this field.
     */
    private static String oaid = "";

    private static String __get(Context mContext, String key) {
        if(prefs == null) {
            prefs = mContext.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE);
        }
        return prefs.getString(key,"");
    }

    private static void __set(Context mContext, String key,String value) {
        if(prefs == null) {
            prefs = mContext.getSharedPreferences("__oaid__file__", Context.MODE_PRIVATE);
        }

        prefs.edit().putString(key, value).apply();
    }
    private static String __getOAID(Context mContext) {
        return __get(mContext,"__oaid__");
    }
    
    private static void __setOAID(Context mContext, String val) {
        __set(mContext,"__oaid__", val);
    }
    
    public static void init(final Context context) {
        try {
            // If the class cannot be loaded, or its init throws an Exception, the catch falls
            // through to the next branch.
            Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
            Oaid2Utils.init(context);
            return;
        } catch (Exception e) {  }
        try {
            // Finding this class ends init with no OAID request and nothing stored.
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
            // 不处理了
            GLog.i("vivo走自己的的OAID逻辑");
            return;
        } catch (Exception e) {  }

        try {
            GLog.i("老的OAID逻辑");

            oaid = __getOAID(context);

            GLog.i("oaid ="+oaid);
            // JLibrary is started only when no OAID has been stored yet.
            if (TextUtils.isEmpty(oaid)) {
                GLog.i("新获取OAID");
                JLibrary.InitEntry(context);
            }

            // The same empty check gates the request, so a stored OAID skips the SDK entirely.
            if (TextUtils.isEmpty(oaid)) {
                    try {
                    // The result arrives through OnSupport, possibly after init has returned, so
                    // the stored value may appear only later.
                    MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                            GLog.i("1w1w1w1");
                            // A null supplier leaves both the stored value and the in-memory field
                            // unchanged.
                            if (_supplier == null) {
                                return;
                            }

                            idSupplier = _supplier;
                            try {
                                oaid = _supplier.getOAID();
                                GLog.i("OAID: " + oaid);
                                // Only a non-empty OAID is saved, so an empty result never
                                // overwrites a value stored earlier.
                                if (!TextUtils.isEmpty(oaid)) {
                                    //更新后存储的
                                    __setOAID(context, oaid);
                                }

                            } catch (Throwable th) {
                                GLog.i("55556666");
                                th.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            // 获取失败时忽略
        }

    }

    /**
     * Returns "" when nothing has been stored yet, for example before the first OnSupport callback
     * with a non-empty OAID.
     */
    public static String getOaid(Context context) {
        return __getOAID(context);
    }

}
