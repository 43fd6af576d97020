/*
 * Sends login, registration and purchase events to whichever optional attribution and analytics
 * SDKs are bundled: GameReportHelper/AppLog, TurboAgent, GDTAction, HiAnalytics and the TTgameAPI
 * wrapper. Each step first probes for its class with Class.forName and catches the failure, so a
 * missing SDK only skips that step. reportRegEvent1 sets up the TurboAgent, AppLog and GDTAction
 * SDKs at most once each, guarded by the static flags, and then posts the registration reports
 * 2000 ms later. For purchases, GameReportHelper and TurboAgent are used only for app id 378,
 * TTgameAPI is sampled by a configurable percentage, and HiAnalytics is tried every time.
 */
package com.obtalor.sdk.launch;

import android.os.Bundle;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.fxlib.util.android.FAJson;
import com.huawei.hms.analytics.HiAnalytics;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.OaidUtils;
import com.obtalor.sdk.bytedance.TTPayParam;
import com.obtalor.sdk.bytedance.TTgameAPI;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;

import java.util.Random;

public class LaunchAPI {

    /**
     * Each flag turns true only after its init finishes without an exception, so a failed init is
     * attempted again on the next reportRegEvent1.
     */
    private static boolean isTTsuc = false;
    private static boolean isGDTsuc = false;
    private static boolean isKSsuc = false;

    /**
     * If the TTgameAPI class is absent, Class.forName throws and the account event is skipped
     * silently.
     */
    public static void onLogin(String uid) {
        try {
            Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
            GLog.i("TTgameAPI onLogin");
            TTgameAPI.reportAccountEvent(uid);
        } catch (Exception ex) {
        }
    }

    public static void reportRegEvent(String uid) {

    }

    //初始化投放SDK，2秒后上报注册事件
    public static void reportRegEvent1(String uid) {

        // These inits run synchronously, so the reports below, posted 2000 ms later through
        // GHandler, come after them.
        if (isKSTF()) initKS();
        if (isTTTF()) initTT();
        if(isGDTTF()) initGDT();

        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isKSTF()) {
                        GLog.i("TurboAgent onRegister");
                        TurboAgent.onRegister();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Class.forName("com.bytedance.applog.game.GameReportHelper");
                    GLog.i("GameReportHelper setRegister");
                    // 上报注册事件   , //true 表示注册成功
                    GameReportHelper.onEventRegister("wechat", true);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    Class.forName("com.qq.gdt.action.ActionUtils");
                    // Registration through ActionUtils happens only when GDTAction is also
                    // present, since initGDT depends on the same check.
                    if(isGDTTF()) {
                        // 在注册成功后调用
                        GLog.i("gdt setRegister");
                        ActionUtils.onRegister("Mobile", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 上报注册事件
                    Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
                    GLog.i("TTgameAPI reportRegEvent");
                    TTgameAPI.reportRegEvent(uid);
                } catch (Exception ex) {
                }

                try {
                    // 上报注册事件
                    Class.forName("com.huawei.hms.analytics.HiAnalytics");
                    // HiAnalytics registration is sent with an empty bundle.
                    Bundle bundle_pre = new Bundle();
                    GLog.i("hwpush setRegister");
                    HiAnalytics.getInstance(SDKConfig.getActivity()).onEvent("$RegisterAccount", bundle_pre);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    // 支付触发
    public static void onEventPurchase(String orderID, int chargeIndex, double price, String chargeName) {
        // Only app id 378 reports purchases to GameReportHelper and TurboAgent.
        if (378 == GameBaseConfig.getInstance().getAppId()) {
            try {
                Class.forName("com.bytedance.applog.game.GameReportHelper");
                GLog.i("GameReportHelper pay");
                // Price is cut to an int, so 6.99 is reported as 6.
                GameReportHelper.onEventPurchase(null, null, null, 1, "wechat", null, true, (int) price);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class.forName("com.kwai.monitor.log.TurboAgent");
                TurboAgent.onPay(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
            // "DYReportRate" defaults to "30". A non-numeric value throws NumberFormatException,
            // which the outer catch absorbs, so the TTgameAPI report is skipped for that purchase.
            int rate = Integer.parseInt(ParamManager.getParamsKey("DYReportRate","30"));
            if(checkProbability(rate)) {
                GLog.i("TTgameAPI onEventPurchase");
                TTPayParam sPayArgs = new TTPayParam();
                // The user id comes from the "t_id" preference, or "" if it is unset.
                sPayArgs.gameUserId = SharePreSaver.get(SDKConfig.getActivity(), "t_id", "");
                sPayArgs.gameRoleId = "";
                sPayArgs.gameOrderId = orderID;
                sPayArgs.productId = "" + chargeIndex;
                sPayArgs.productName = chargeName;
                sPayArgs.productDesc = chargeName;
                // The amount is in hundredths of the price, truncated: 6.5 becomes 650.
                sPayArgs.totalAmount = (int) (price * 100);
                TTgameAPI.onEventPurchase(sPayArgs);
            }else{
                GLog.i("TTgameAPI 不上传 概率不满足");
            }
        } catch (Exception ex) {
        }

        try {
            Class.forName("com.huawei.hms.analytics.HiAnalytics");
            Bundle bundle_pre = new Bundle();
            bundle_pre.putString("$ProductId", "" + chargeIndex);
            bundle_pre.putString("$ProductName", chargeName);
            bundle_pre.putString("$Quantity", "1");
            // Revenue is the decimal string of the price, for example "6.5".
            bundle_pre.putString("$Revenue", "" + price);
            GLog.i("hwpush pay");
            HiAnalytics.getInstance(SDKConfig.getActivity()).onEvent("$CompletePurchase", bundle_pre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values of 0 or less never pass, and 100 or more always pass. Otherwise nextInt(100) gives
     * 0..99, so a value of 30 passes for 0..29, which is 30 out of 100 draws. A new Random is made
     * on each call.
     */
    private static  boolean checkProbability(int percentage) {
        if (percentage <= 0) {
            return false; // 概率小于等于0时，直接返回false
        } else if (percentage >= 100) {
            return true; // 概率大于等于100时，直接返回true
        } else {
            Random random = new Random();
            int randomNumber = random.nextInt(100); // 生成0到99之间的随机数
            return randomNumber < percentage; // 根据随机数判断是否满足概率
        }
    }


    /**
     * The class probes print a stack trace when the class is missing, and then return false.
     */
    private static boolean isGDTTF(){
        try {
            Class.forName("com.qq.gdt.action.GDTAction");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isTTTF() {
        try {
            Class.forName("com.bytedance.applog.game.GameReportHelper");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isKSTF() {
        try {
            Class.forName("com.kwai.monitor.log.TurboAgent");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Needs both AppLog and BDConvert. If either is missing, it returns before the flag is read.
     * The appid and channelId from the asset file "payment_res/joy_payment_tttf.txt" go into
     * InitConfig, and appname is only logged.
     */
    private static void initTT() {
        try {
            Class.forName("com.bytedance.applog.AppLog");
            Class.forName("com.bytedance.ads.convert.BDConvert");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (isTTsuc) return;

        try {
            GLog.i("tt srart");
            FAJson configtt = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_tttf.txt");
            String mAppID = configtt.optString("tttfConfig" + ".appid");
            String mAppName = configtt.optString("tttfConfig" + ".appname");
            String mChannelid = configtt.optString("channelId");
            GLog.i("mAppID=" + mAppID + "_mSecreKey=" + mAppName + "mChannelid=" + mChannelid);

            final InitConfig config = new InitConfig(mAppID, mChannelid);

            config.setEnablePlay(true);
            config.setUriConfig(0);
            //配置是否通过 IMEI 标识用户
            config.setImeiEnable(false);
            //配置是否自动采集并上报关键事件
            config.setAutoTrackEnabled(true);
            //控制控制台日志打印开关
            config.setLogEnable(false);
            //配置是否使用 Mac 地址标识用户
            config.setMacEnable(false);
            //配置是否对数据加密压缩
            AppLog.setEncryptAndCompress(true);
            // BDConvert receives AppLog.getInstance() before AppLog.init runs. Both use the
            // application context, not the activity.
            BDConvert.getInstance().init(SDKConfig.getActivity().getApplicationContext(),
                    AppLog.getInstance());
            AppLog.init(SDKConfig.getActivity().getApplicationContext(), config);
            isTTsuc = true;
            GLog.i("tt end");
        } catch (Exception e) {
            e.printStackTrace();
            GLog.i("tt exception");
        } catch (Error error) {
            error.printStackTrace();
            GLog.i("tt error");
        }
    }
    /**
     * Has no class probe of its own; reportRegEvent1 calls it only after isGDTTF. It reads
     * actionid and secrekey from "payment_res/joy_payment_gdtdmp.txt", and START_APP is logged
     * once per successful init.
     */
    private static void initGDT(){
        if (isGDTsuc) return;
        try {
            GLog.i("gdt srart");
            FAJson configgdt = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_gdtdmp.txt");
            String mActionID = configgdt.optString("gdtdmpConfig" + ".actionid");
            String mSecreKey = configgdt.optString("gdtdmpConfig" + ".secrekey");
            GLog.i("mActionID=" + mActionID);
            GDTAction.init(SDKConfig.getActivity(), mActionID, mSecreKey, ChannelType.CHANNEL_TENCENT, GameBaseConfig.getInstance().getChannelId());
            GDTAction.start();
            //上报启动事件
            GDTAction.logAction("START_APP");
            isGDTsuc = true;
        } catch (Exception | Error e) {
        }
    }
    /**
     * The reads use "kstfConfig" keys from "payment_res/joy_payment_kstf.txt". This method catches
     * only Exception, so an Error passes out of it.
     */
    private static void initKS() {
        if (isKSsuc) return;
        try {
            GLog.i("ks srart");
            FAJson configks = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_kstf.txt");
            String mAppId = configks.optString("kstfConfig" + ".appId");
            String mAppName = configks.optString("kstfConfig" + ".appName");
            GLog.i("mAppId=" + mAppId);
            GLog.i("mAppName=" + mAppName);
            TurboConfig mTurboConfig = TurboConfig.TurboConfigBuilder.create(SDKConfig.getActivity())
                    .setAppId(mAppId).setAppName(mAppName).setEnableDebug(false).setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            return OaidUtils.getOaid(SDKConfig.getActivity());
                        }
                    }).build();
            TurboAgent.init(mTurboConfig);
            // App activation is reported right after init, once per successful init because of
            // isKSsuc.
            TurboAgent.onAppActive();
            GLog.i("ks end");
            isKSsuc = true;
        } catch (Exception e1) {
            GLog.i("ks error");
        }
    }
}
