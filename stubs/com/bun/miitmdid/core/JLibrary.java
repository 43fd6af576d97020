// Stand-in for the MSA OAID SDK (vendor AAR): a device without OAID support.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
