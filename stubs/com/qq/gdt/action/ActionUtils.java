// Stand-in for the Tencent GDT action SDK (standard actions): one log line, tag "Attribution".
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        Log.i("Attribution", "ActionUtils.onRegister " + method + " " + success);
    }
}
