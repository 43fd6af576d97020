package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Images from assets (the splash logos).
 */
public class SDKDrawableUtil {
    private final Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context;
    }

    public static SDKDrawableUtil getInstance(Context context) {
        return new SDKDrawableUtil(context);
    }

    /**
     * The asset at path as a drawable; null when it is missing or not an image.
     */
    public Drawable getDrawable(String path) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
