/*
 * Empty hook: a module overrides onCreateActivity and always gets a null savedInstanceState from
 * SDKConfig.
 */
package com.obtalor.sdk.base.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the loaded modules that follow the game activity; SDKConfig calls onCreateActivity when
 * the game activity reports its onCreate.
 */
public class DefaultAppActivity {
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
    }
}
