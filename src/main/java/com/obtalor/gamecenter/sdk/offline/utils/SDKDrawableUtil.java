/*
 * A singleton, created on first use and bound to the application context, that decodes asset
 * images into drawables and can resize them. The context of the first getInstance call is kept;
 * later contexts are ignored.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Images of the SDK from the app's assets, scaled to the screen.
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil _instance;
    private final Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SDKDrawableUtil getInstance(Context context) {
        if (_instance == null) {
            _instance = new SDKDrawableUtil(context);
        }
        return _instance;
    }

    /**
     * path may start with "assets/"; null when the image is missing.
     */
    public Drawable getDrawable(String path, float scale) {
        // Strips the assets/ prefix because AssetManager paths are relative to the assets folder.
        String asset = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        try (InputStream in = mContext.getAssets().open(asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // A scale of zero, below zero or exactly 1 keeps the bitmap as it is. For example, a
            // 100 x 40 image at 0.5 becomes 50 x 20, and max(1, ...) stops a very small scale from
            // giving a side of 0 px.
            if (scale > 0 && scale != 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            return new BitmapDrawable(mContext.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
