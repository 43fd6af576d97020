/*
 * Fronts the IUser module obtained from SDKConfig. The getters fall back to "" when no module is
 * loaded, and login requests are merged so only one doLogin runs at a time. Waiting callbacks and
 * the logging flag share the waiters lock. The worker drains the list and clears the flag in one
 * step, then answers every caller on the pool thread.
 */
package com.obtalor.sdk.user;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the user module loaded from module.chg. Without a module the getters answer "".
 */
public class UserAPI {
    /**
     * Callbacks of callers waiting on the running login. Only touched inside synchronized
     * (waiters).
     */
    private static final List<GAction<UserModel>> waiters = new ArrayList<GAction<UserModel>>();
    /**
     * True while a login task is queued or running. Read and written only under the waiters lock.
     */
    private static boolean logging = false;

    private static IUser get() {
        return SDKConfig.getModule(IUser.class);
    }

    public static String getUid() {
        IUser user = get();
        return user == null ? "" : user.getUid();
    }

    public static String getUuid() {
        IUser user = get();
        return user == null ? "" : user.getUuid();
    }

    public static String getNickname() {
        IUser user = get();
        return user == null ? "" : user.getNickname();
    }

    public static String updateUserInfo(String nickName, String phone) {
        IUser user = get();
        return user == null ? "" : user.updateUserInfo(nickName, phone);
    }

    public static void syncLocalNickName(String nickName) {
        IUser user = get();
        if (user != null) {
            user.syncLocalNickName(nickName);
        }
    }

    public static void waitForLoginResult(boolean showLogin, int timeout, GAction<UserModel> callback) {
        waitForLoginResultWithLoginParam(showLogin, timeout, null, callback);
    }

    /**
     * Answers at once with the logged-in user; otherwise starts one login on a worker thread (a
     * call during it waits for the same result) and answers the user or null. A call after a
     * failed login tries again.
     */
    public static void waitForLoginResultWithLoginParam(boolean showLogin, long timeout, final LoginParam param,
                                                        GAction<UserModel> callback) {
        final IUser user = get();
        UserModel current = user == null ? null : user.getCurrentLoginedUser();
        // With no module, null is answered at once; a logged-in user is answered on the calling
        // thread without starting a login.
        if (user == null || current != null) {
            if (callback != null) {
                callback.onResult(current);
            }
            return;
        }
        synchronized (waiters) {
            if (callback != null) {
                waiters.add(callback);
            }
            // A caller arriving during a login only adds its callback, so it receives the first
            // caller's result even if its own LoginParam differed.
            if (logging) {
                return;
            }
            logging = true;
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UserModel model = null;
                try {
                    // The param route needs both a LoginParam and a module that implements
                    // IParamUser; otherwise the plain login runs and the param is ignored.
                    if (param != null && user instanceof IParamUser) {
                        model = ((IParamUser) user).doLogin(SDKConfig.getApp(), param);
                    } else {
                        model = user.doLogin(SDKConfig.getApp());
                    }
                } catch (Throwable t) {
                    // A throwing login leaves model null, so every waiter is told of the failure
                    // instead of being left waiting.
                    GLog.ex(t);
                }
                List<GAction<UserModel>> list;
                synchronized (waiters) {
                    list = new ArrayList<GAction<UserModel>>(waiters);
                    waiters.clear();
                    // Clearing the flag in the same lock as the copy means a caller arriving after
                    // this point starts a fresh login rather than joining a finished one.
                    logging = false;
                }
                // Callbacks run outside the lock on the pool thread, so a callback can start
                // another login without deadlocking.
                for (GAction<UserModel> cb : list) {
                    cb.onResult(model);
                }
            }
        });
    }
}
