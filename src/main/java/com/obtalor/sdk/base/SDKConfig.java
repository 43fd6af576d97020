/*
 * doModuleInit, called with an activity, records the Application, follows the foreground activity
 * through lifecycle callbacks, and builds the module list by reflection from the assets config.
 * Other classes read that list through getModules and getModule, and reach the app and the
 * activity through getApp and getActivity. The list is replaced as a whole rather than edited, so
 * code iterating an older list is not disturbed. A GGameActivity_EVENT listener forwards the game
 * activity's onCreate to modules that extend DefaultAppActivity.
 */
package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IModule;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Knows the application and the activity in front, and loads the modules listed in
 * assets/module.chg: {"<module name>": {"class": "<IModule class>", ...params}, ...}.
 */
public class SDKConfig {
    /**
     * Set by doModuleInit. It is both the once-per-Application guard there and getApp's fallback.
     */
    private static Application mApp;
    /**
     * Volatile because the lifecycle callbacks write it on the main thread while any thread may
     * read it. It is null after the tracked activity is destroyed.
     */
    private static volatile Activity mActivity;
    /**
     * Never edited after it is published: doModuleInit fills a local list and assigns it at the
     * end.
     */
    private static volatile List<Object> mModules = new ArrayList<Object>();
    /**
     * Limits the GGameActivity_EVENT listener to one registration, even when doModuleInit runs for
     * a second Application.
     */
    private static boolean mListening = false;
    /**
     * Reflective handle, looked up once and then reused by later getApp calls.
     */
    private static Method mCurrentApplication;

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * The process Application, read from ActivityThread so it is known before doModuleInit (logs
     * and preferences are used before it); the one doModuleInit saw if that read fails.
     */
    public static Application getApp() {
        try {
            // If the lookup throws, the field stays null and the lookup is tried again on the next
            // call.
            if (mCurrentApplication == null) {
                mCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Application app = (Application) mCurrentApplication.invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Throwable e) {
        }
        // Null when the reflection gives nothing and doModuleInit has not run yet.
        return mApp;
    }

    /** The loaded module that implements type (UserAPI, AccountAPI), or null. */
    public static <T> T getModule(Class<T> type) {
        // When several modules implement type, the first in load order wins.
        for (Object module : mModules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    static List<Object> getModules() {
        return mModules;
    }

    /**
     * Keeps the activity and its Application, follows the activity in front from then on, and
     * loads the listed modules once per Application. A listed class that is missing is skipped.
     */
    public static void doModuleInit(Activity activity) {
        // Set before the guard, so repeat calls still update the current activity.
        mActivity = activity;
        Application app = activity.getApplication();
        // Same Application as last time: the modules are already loaded, and registering the
        // callbacks again would run them twice.
        if (app == mApp) {
            return;
        }
        mApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                mActivity = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                // Set on resume as well as on create, so returning to an older activity makes it
                // current again.
                mActivity = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            public void onActivityDestroyed(Activity a) {
                // Only the tracked activity clears the field; a background activity that finishes
                // leaves the front one in place.
                if (mActivity == a) {
                    mActivity = null;
                }
            }
        });

        // Built locally and published in a single assignment after the loop.
        List<Object> modules = new ArrayList<Object>();
        // An absent or invalid module.chg gives an empty object, so no modules load and the
        // published list is empty.
        JSONObject config = ConfigFileLoader.readAsJson(app, "module.chg");
        Iterator<String> names = config.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject item = config.optJSONObject(name);
            // An entry whose value is not an object is skipped.
            if (item == null) {
                continue;
            }
            try {
                // Needs a no-arg constructor. A missing or empty "class" value throws
                // ClassNotFoundException.
                Object module = Class.forName(item.optString("class")).getDeclaredConstructor().newInstance();
                // Added before onLoad and whether or not it is an IModule, so every created module
                // is listed, in the order keys() yields the names.
                modules.add(module);
                if (module instanceof IModule) {
                    ((IModule) module).onLoad(app, name, app.getApplicationInfo().sourceDir);
                }
                GLog.i("模块加载 " + name + " " + module.getClass().getName());
            } catch (ClassNotFoundException e) {
                // A missing class is logged rather than thrown, so one absent module does not stop
                // the rest from loading.
                GLog.i("模块不存在 " + name + " " + item.optString("class"));
            } catch (ReflectiveOperationException e) {
                // Other reflective failures, such as a constructor that is missing, not accessible
                // or throwing, are logged and that module is skipped.
                GLog.ex(e);
            }
        }
        mModules = modules;

        // The game activity reports its lifecycle as GGameActivity_EVENT {"name": step}; its
        // onCreate reaches the modules' onCreateActivity.
        if (!mListening) {
            mListening = true;
            GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
                @Override
                public void onEvent(String name, JSONObject params) {
                    // Any other step, or missing params, is ignored.
                    if (params == null || !"onCreate".equalsIgnoreCase(params.optString("name"))) {
                        return;
                    }
                    // mModules is read when the event arrives, so the current list is used. The
                    // activity passed is the one tracked at that moment, and the saved state is
                    // always null.
                    for (Object module : mModules) {
                        if (module instanceof DefaultAppActivity) {
                            ((DefaultAppActivity) module).onCreateActivity(mActivity, null);
                        }
                    }
                }
            });
        }
    }
}
