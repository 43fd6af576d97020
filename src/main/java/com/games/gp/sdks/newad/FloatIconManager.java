/*
 * Remembers which float-icon request is currently displayed, in one static field.
 */
package com.games.gp.sdks.newad;

public class FloatIconManager {
    private static BiddingItem curDisplayItem;

    /** The float icon on screen, null when none. */
    public static void setCurDisplayItem(BiddingItem item) {
        curDisplayItem = item;
    }
}
