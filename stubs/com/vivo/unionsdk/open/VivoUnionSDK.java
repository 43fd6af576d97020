// Stand-in for the vivo union SDK (com.vivo.unionsdk.open.VivoUnionSDK): account, pay, real-name
// query, missed orders and exit of the vivo channel. Nothing is signed in or paid here. Login
// answers a stand-in vivo account; pay answers -100 (failed, unpaid); the real-name query answers
// "not real-named"; exit asks in a plain two-button dialog; there are no missed orders. Only a
// test's own call (answerLoginCancel, answerPay, answerRealName, addMissOrder) sets another answer.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VivoUnionSDK {
    public static final String ACCOUNT = "vivo_player";
    public static final String OPENID = "vivo_openid_0001";

    private static VivoAccountCallback sAccountCallback;
    private static MissOrderEventHandler sMissOrderHandler;
    private static boolean sLoginCancel = false;
    private static int sPayResult = -100;
    private static boolean sRealName = false;
    private static int sAge = 0;
    private static int sTransNo = 0;
    private static final List<OrderResultInfo> sMissOrders = new ArrayList<OrderResultInfo>();
    /** The developer order number of the last pay request. */
    public static volatile String lastCpOrderNo;
    /** transNos reported complete, in order. */
    public static final List<String> completedOrders = Collections.synchronizedList(new ArrayList<String>());

    /** Test call: the next logins are cancelled (true) or answered (false). */
    public static synchronized void answerLoginCancel(boolean cancel) {
        sLoginCancel = cancel;
    }

    /** Test call: the pay result code, 0 paid, -1 cancelled, -100 failed (default). */
    public static synchronized void answerPay(int resultCode) {
        sPayResult = resultCode;
    }

    /** Test call: the real-name answer (default: not real-named, age 0). */
    public static synchronized void answerRealName(boolean realName, int age) {
        sRealName = realName;
        sAge = age;
    }

    /** Test call: an order paid but not yet reported complete. */
    public static synchronized void addMissOrder(String cpOrderNumber, String transNo) {
        sMissOrders.add(new OrderResultInfo(cpOrderNumber, transNo));
    }

    /** Test call: back to the defaults. */
    public static synchronized void reset() {
        sLoginCancel = false;
        sPayResult = -100;
        sRealName = false;
        sAge = 0;
        sMissOrders.clear();
        completedOrders.clear();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    public static void setDynamicShortcuts(Context context, boolean show, final DynamicShortcutsCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDynamicShortcutsStatus(0);
            }
        });
    }

    public static void login(Activity activity) {
        final boolean cancel;
        synchronized (VivoUnionSDK.class) {
            cancel = sLoginCancel;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sAccountCallback == null) {
                    return;
                }
                if (cancel) {
                    sAccountCallback.onVivoAccountLoginCancel();
                } else {
                    sAccountCallback.onVivoAccountLogin(ACCOUNT, OPENID, "vivo_token_" + System.currentTimeMillis());
                }
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        final boolean realName;
        final int age;
        synchronized (VivoUnionSDK.class) {
            realName = sRealName;
            age = sAge;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(realName, realName ? age : 0);
            }
        });
    }

    /**
     * No field of info is checked here, not even the amount or the signature, unlike vivo pay;
     * every call simply gets the stored result code.
     */
    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        final int code;
        final OrderResultInfo order;
        synchronized (VivoUnionSDK.class) {
            code = sPayResult;
            lastCpOrderNo = info.cpOrderNo;
            order = new OrderResultInfo(info.cpOrderNo, "vivo_trans_" + (++sTransNo));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, order);
            }
        });
    }

    public static void queryMissOrderResult(String openid) {
        final List<OrderResultInfo> pending;
        synchronized (VivoUnionSDK.class) {
            pending = new ArrayList<OrderResultInfo>(sMissOrders);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sMissOrderHandler != null) {
                    sMissOrderHandler.process(pending);
                }
            }
        });
    }

    /**
     * The numbers are only recorded here, and matching missed orders are dropped; unlike the real
     * SDK, nothing is sent to vivo.
     */
    public static void reportOrderComplete(List transNos, boolean isMissOrder) {
        synchronized (VivoUnionSDK.class) {
            for (Object t : transNos) {
                completedOrders.add(String.valueOf(t));
                for (int i = sMissOrders.size() - 1; i >= 0; i--) {
                    if (sMissOrders.get(i).getTransNo().equals(t)) {
                        sMissOrders.remove(i);
                    }
                }
            }
        }
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setCancelable(false)
                        .setTitle("vivo")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitConfirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitCancel();
                            }
                        }).show();
            }
        });
    }
}
