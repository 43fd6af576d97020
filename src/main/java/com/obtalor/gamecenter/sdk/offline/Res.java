/*
 * Resolves resources by name at run time from the app's own package.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

/**
 * 按名字取资源。
 */
public class Res {

    /** 字符串资源；不存在时返回名字本身。 */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, so for example "no_such" returns "no_such".
        return id == 0 ? name : context.getString(id);
    }
}
