/*
 * Wrapper that forwards each lookup to the same-named helper in
 * com.obtalor.gamecenter.sdk.offline.utils, with the second argument fixed at 1f.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Images from assets (the splash logos).
 */
public class SDKDrawableUtil {
    private final Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context;
    }

    /**
     * A new wrapper on each call; it holds only the context.
     */
    public static SDKDrawableUtil getInstance(Context context) {
        return new SDKDrawableUtil(context);
    }

    /**
     * The asset at path as a drawable; null when it is missing or not an image.
     */
    public Drawable getDrawable(String path) {
        return com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil.getInstance(mContext).getDrawable(path, 1f);
    }
}
