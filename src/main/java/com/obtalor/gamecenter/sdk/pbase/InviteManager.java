/*
 * Unity entry points for sharing: reading share info and submitting an invite code. Each is run by
 * SDKCommon.post on a new thread, which sends the reply to the callback.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

import java.util.concurrent.Callable;

public class InviteManager {

    public static void getShareInfo(String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getShareInfo();
            }
        });
    }

    public static void submitShareInfo(final String invite_code, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().submitShareInfo(invite_code);
            }
        });
    }
}
