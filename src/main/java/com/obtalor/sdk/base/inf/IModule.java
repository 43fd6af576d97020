/*
 * onLoad gets the Application, the config key as moduleName, and the app's APK sourceDir as
 * moduleDexPath.
 */
package com.obtalor.sdk.base.inf;

import android.app.Application;

/**
 * A module listed in assets/module.chg; SDKConfig.doModuleInit creates it and calls onLoad once.
 */
public interface IModule {
    void onLoad(Application app, String moduleName, String moduleDexPath);
}
