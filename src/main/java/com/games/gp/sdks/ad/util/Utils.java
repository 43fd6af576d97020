/*
 * Small helpers on a Context for screen orientation and resource lookup by name.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

    /**
     * Square or undefined orientation counts as not landscape.
     */
    public static boolean islandspace(Context context) {
        return context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Resource id by name and type ("layout", "id", "drawable") in the app's package. */
    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
