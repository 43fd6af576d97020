// Stand-in for the MSA OAID SDK (vendor AAR): a device without OAID support, which answers at
// once that it is not supported, with an empty id.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean log, final com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(false, new com.bun.miitmdid.interfaces.IdSupplier() {
            public String getOAID() {
                return "";
            }

            public boolean isSupported() {
                return false;
            }
        });
        return 0;
    }

    public static int InitSdk(Context context, boolean log, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(false, new com.bun.supplier.IdSupplier() {
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
