/*
 * Static bridge that runs IGameService requests for a Unity game off the calling thread and
 * returns each result to Unity as a string message. The service comes from ImplGet on first use
 * and is cached in a static field, and the lookup is repeated while it stays null. Each public
 * method starts a new Thread, calls one service method and passes the result with the caller's
 * callback names to SingleAPI.sendMessageToUnity.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

import org.json.JSONObject;

public class GameServiceManager {
    private static IGameService impl = null;

    private static IGameService getGameService() {
        if (impl == null) {
            impl = ImplGet.getGameService();
        }
        return impl;
    }

    /**
     * 心跳留存等用户留存数据
     */
    public static void checkHeartT(final String callback) {
        new Thread() {
            @Override
            public void run() {
                // Without a service the thread ends and no message reaches Unity, so the callback
                // is never invoked.
                if (getGameService() == null) {
                    return;
                }
                String ret = getGameService().checkHeart();
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 删除邮件
     */
    public static void delMailT(final String mailIds, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getGameService() == null) {
                    return;
                }
                String ret = getGameService().delMailList(mailIds);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 删除邮件----版本2
     */
    public static void delMailTV2(final String mailIds,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getGameService() == null) {
                    return;
                }
                String ret = getGameService().delMailListV2(mailIds,ext);
                // The V2 variant passes ext through and addresses Unity by a separate object name
                // and method name instead of one callback string.
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 获取邮件列表
     */
    public static void getUserMailList(final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getGameService() == null) {
                    // Unlike the other methods, a missing service falls back to
                    // SDKCommon.getAllMailListT, which is given the same callback.
                    SDKCommon.getAllMailListT(callback);
                    return;
                }
                JSONObject json = getGameService().getUserMailList();
                // A null mail list is sent as an empty string rather than the text null.
                SingleAPI.sendMessageToUnity(callback, json != null ? json.toString() : "");
            }
        }.start();
    }
    
    /**
     * 上传玩家分数值到服务端
     */
    public static void UploadRecallScore(final String srv_call_type,final int aty_id,final int score,final String objectName, final String methodName) {
        new Thread() {
            @Override
            public void run() {
                String ret = getGameService().UploadRecallScore(srv_call_type,aty_id,score);
                SingleAPI.sendMessageToUnity(objectName, methodName, ret);
            }
        }.start();
    }

}
