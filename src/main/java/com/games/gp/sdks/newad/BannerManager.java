/*
 * Keeps banner views and a loaded flag for each unit in static maps keyed by appUnit, and places
 * views into one RelativeLayout laid over the game activity's content. getBannerContainer builds
 * that layout lazily, so addBannerView works on whichever activity is current. rmBannerView
 * detaches a view from any parent it has. The mCurrent fields record which unit and channel the
 * banner on screen belongs to.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.ad.channel.ChannelType;

import java.util.HashMap;

/**
 * Banner views per unit and the full-screen container they sit in over the game activity.
 * Main thread only.
 */
public class BannerManager {
    public static String mCurrentUnit = "";
    public static ChannelType mCurrentBannerChannel = null;
    public static boolean isBannerShown = false;

    private static final HashMap<String, View> views = new HashMap<String, View>();
    private static final HashMap<String, Boolean> status = new HashMap<String, Boolean>();
    private static RelativeLayout container;

    /** Made on the current activity, and made again when the activity changes. */
    public static RelativeLayout getBannerContainer() {
        Activity act = AdAPIV2.getActivity();
        // Comparing contexts makes a new container when the activity changes; the old container
        // stays in the old activity.
        if (container == null || container.getContext() != act) {
            container = new RelativeLayout(act);
            act.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    public static View getBannerView(String unit) {
        return views.get(unit);
    }

    public static void setBannerView(String unit, View view) {
        // Replacing the entry does not take an earlier view off the screen.
        views.put(unit, view);
    }

    public static boolean getBannerStatus(String unit) {
        Boolean s = status.get(unit);
        // A unit that was never set reads as false.
        return s != null && s;
    }

    public static void setBannerStatus(String unit, boolean ok) {
        status.put(unit, ok);
    }

    public static void addBannerView(View view, BiddingItem item) {
        getBannerContainer().addView(view, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void rmBannerView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
