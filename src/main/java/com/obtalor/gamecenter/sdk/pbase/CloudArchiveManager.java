/*
 * Each Unity call for the cloud archive wraps one PlaneBiz request in SDKCommon.post. Uploads
 * carry a file with the VIP level, downloads and notifications a key, and status queries a type.
 * The method returns at once. The reply string, or an empty string after an exception, reaches the
 * Unity callback from a background thread.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

import java.util.concurrent.Callable;

public class CloudArchiveManager {

    public static void uploadGameArchiveFileT(final String file, final int vipLevel, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().uploadGameArchiveFile(file, vipLevel);
            }
        });
    }

    public static void downloadGameArchiveFileT(final String key, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().downloadGameArchiveFile(key);
            }
        });
    }

    public static void notifyGameArchiveFileT(final String key, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().notifyGameArchiveFile(key);
            }
        });
    }

    public static void getArchiveStatusT(final int type, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getArchiveStatus(type);
            }
        });
    }
}
