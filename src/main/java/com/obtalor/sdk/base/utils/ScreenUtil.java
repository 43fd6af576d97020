/*
 * Screen-layout helpers. Status bar height comes from the system "status_bar_height" dimen
 * resource. Notch detection uses DisplayCutout on API 28 and above, and below that a vendor
 * adapter picked from Build.MANUFACTURER.
 */
package com.obtalor.sdk.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;

import com.obtalor.sdk.base.utils.channels.BaseAdapter;
import com.obtalor.sdk.base.utils.channels.HUAWEIAdapter;
import com.obtalor.sdk.base.utils.channels.OPPOAdapter;
import com.obtalor.sdk.base.utils.channels.VIVOAdapter;
import com.obtalor.sdk.base.utils.channels.XIAOMIAdapter;

public class ScreenUtil {  
    /**
     * The manufacturer is matched case-insensitively against four vendors; an empty, null or other
     * value gives null, which callers treat as no notch.
     */
    private static BaseAdapter getPlat() {
        String MANUFACTURER = Build.MANUFACTURER;
        if (MANUFACTURER == null || "".equals(MANUFACTURER)) {
            return null;
        }
        if (MANUFACTURER.equalsIgnoreCase("HUAWEI")) {// 华为
            return new HUAWEIAdapter();
        } else if (MANUFACTURER.equalsIgnoreCase("xiaomi")) {// 小米
            return new XIAOMIAdapter();
        } else if (MANUFACTURER.equalsIgnoreCase("oppo")) {// oppo
            return new OPPOAdapter();
        } else if (MANUFACTURER.equalsIgnoreCase("vivo")) {//vivo
            return new VIVOAdapter();
        } else {
            return null;
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // getDimension gives pixels as a float, and the cast truncates, so 72.6 becomes 72.
        float result = 0;
        try {
            Resources resources = activity.getResources();
            if (resources == null) {
                return 0;
            }
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            // A zero identifier means the resource was not found, so the result stays 0.
            if (resourceId > 0) {
                result = resources.getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

/**
 * 判断是否存在刘海屏
 *
 * @param activity
 * @return
 */
@TargetApi(28)
public static boolean hasNotchInScreen(final Activity activity) {
    // Below API 28 the cutout API is not available, so detection goes to the vendor adapter.
    if (Build.VERSION.SDK_INT >= 28) {
        final DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        // A notch is reported only when the cutout has at least one bounding rectangle.
        if (displayCutout != null && displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() > 0) {
            return true;
        }
        return false;
    } else {
        BaseAdapter mPlatMgr = getPlat();
        if (mPlatMgr != null) {
            return mPlatMgr.hasNotch(activity);
        }
    }
    return false;
}

}
