/*
 * Defines one notch check per device vendor. Each subclass answers from its vendor's own system
 * API.
 */
package com.obtalor.sdk.base.utils.channels;

import android.app.Activity;

/**
 * Vendor notch probe for devices below API 28 (ScreenUtil picks one by manufacturer).
 */
public abstract class BaseAdapter {
    public abstract boolean hasNotch(Activity activity);
}
