/*
 * Static bridge between the game and the channel payment platforms that PlatformManager builds as
 * adapters. onLoad builds every platform, and the first non-null onCreateActivity runs one-time
 * setup: it stores a start timestamp, calls onCreate on each adapter and flushes the pay log. Each
 * charge goes to PayLogic.doCharge; its PayResult then passes through OrderChecker, a Unity
 * message and a delayed log send, the adapter's onPayResult and a success or fail event report.
 * Exit requests run on the UI thread behind a 2-second guard and end in either a built-in confirm
 * dialog or the exit adapter's own flow. Channel login and real-name queries walk the same adapter
 * list, and static flags shared by all callers keep one-time work from repeating.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.migugame.cpsdk.MiguGame;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Only the IModule hooks are instance methods; everything else is static, so all callers share the
 * flags and caches below.
 */
public class PaymentJoy extends DefaultAppActivity implements IModule {

    /**
     * Used only in the startup log line of doOnCreate.
     */
    private static final String VERSION = "PaymentSDK v6.5.0.0";

    private static boolean hasoncrese = false; // 防止首次启动时被多次调用

    private static boolean hasInitOperator = false; //运营商只初始化一次

    private static boolean isBwc = false;

    private static boolean isexit = false; // 防止重复点击

    /**
     * Cache for the channelId read from the "cinfo" properties; an empty or null value makes
     * getChannelpaysmall read it again on the next call.
     */
    public static String mChannelSmallname = "";

    /**
     * Set by setMobileNet only after the reflective call returns without throwing; the common exit
     * dialog's confirm button switches networks off again and clears it.
     */
    private static boolean isOpenNetByCode = false;

    // 获取应用的Context
    public static Context getActivity() {
        // Returns the application object held by SDKConfig, which serves as the Context for
        // assets, system services and adapter creation.
        return SDKConfig.getApp();
    }

    public static void onCreate(Activity activity) {
    }

    public static String getPcardType(Activity act) {
        // The Activity argument is ignored; the operator name comes from TelephonyUtil alone.
        return TelephonyUtil.getOpName();
    }

    private static void doOnCreate(final Context activity) {
        GLog.i(">>>>>>>>>> 版本号：" + VERSION + " <<<<<<<<<<");
        GLog.i(">> onCreate()");
        // The null check comes before the flag, so a call with a null context does not use up the
        // one-time startup.
        if (activity == null) {
            GLog.i(">> onCreate() activity is null");
            return;
        }
        if (hasoncrese) {
            return;
        }
        // The flag is set before the work below, so if that work throws, startup is not tried
        // again on later activity creations.
        hasoncrese = true;

        try {
            // Shared preferences named after the package receive the launch time in milliseconds
            // under "startGameTimeSDK".
            SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
            sp.edit().putLong("startGameTimeSDK", System.currentTimeMillis()).apply();

            // Adapters are created before the pending pay log is flushed.
            initOperator1();
            PayLogManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs; the real adapter setup is initOperator1, called from doOnCreate.
     */
    public static synchronized void initOperator(Activity act) {
        GLog.i("initOperator");
        return;
    }

    /**
     * Synchronizing together with hasInitOperator means concurrent callers create the adapters
     * only once.
     */
    private static synchronized void initOperator1() {
        GLog.i("initOperator1");
        if (hasInitOperator) {
            GLog.i("已经初始化");
            return;
        }
        hasInitOperator = true;
        GLog.i(">> PaymentJoy.initSdk()55555");
        try {
            PlatformManager.forEach(new PlatformManager.PlatformCallback() {
                @Override
                public boolean onResult(final String platform, PlatformAdapter adapter) {
                    // Each adapter gets the application context, and its init result is only
                    // logged along with the platform name.
                    adapter.onCreate(getActivity(), new PaymentCallback() {
                        @Override
                        public void onCallback(int code, String msg, Object paymentResult) {
                            GLog.i("callback11:" + code + "|" + msg + "|" + paymentResult + "platform" + platform);
                        }
                    });
                    // Returning false keeps the walk going, so every platform gets onCreate;
                    // returning true would stop at the first one.
                    return false;
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            GLog.i("初始化失败：" + e.getMessage());
        }
    }

    /**
     * True for the four listed channel ids; for those channels setMobileNet changes nothing.
     */
    private static boolean isOperator() {
        String channid = PaymentJoy.getcid();
        return channid.equals("1000000") || channid.equals("2000000") || channid.equals("0002160") || channid.equals("0001582");
    }

    public static void setMapid(int mapid) {
    }

    public static boolean getBwc() {
        GLog.i("getBwc =" + isBwc);
        return isBwc;
    }

    public static String getBwcCode() {
        // Always returns "0".
        String sp = "0";
        return sp;
    }

    /**
     * Each call creates a new Timer that clears isexit after 2000 ms and then ends.
     */
    private static void waitExitSecond() { // 2秒后改为false
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isexit = false;
                // Cancelling after the single run ends the timer's background thread.
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Same path as doCharge, except the subscribe flag is true; the activity id is empty and
     * userData is passed through.
     */
    public static void doSubscribeCharge(int chargeIndex, String userData) {
        PayLogic.doCharge(chargeIndex, "", userData, true, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    public static void doCharge(int chargeIndex, String userData) {
        PayLogic.doCharge(chargeIndex, "", userData, false, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    /**
     * Sends empty activity id and user data, non-subscription.
     */
    public static void doCharge(int chargeIndex) {
        GLog.i("product docharge");

        PayLogic.doCharge(chargeIndex, "", "", false, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    /**
     * Reads chargeIndex and activity_id from a JSON string; for example
     * {"chargeIndex":3,"activity_id":"7"} becomes doCharge(3, "7", "", false), and missing keys
     * default to 1 and "1". Malformed JSON is only logged, so no result callback follows.
     */
    public static void doCharge(final String payinfo) {
        GLog.i(" docharge =" + payinfo);

        try {
            JSONObject obj = new JSONObject(payinfo);
            String activity_id = obj.optString("activity_id", "1");
            PayLogic.doCharge(obj.optInt("chargeIndex", 1), activity_id, "", false, new GAction2<Boolean, PayResult>() {
                @Override
                public void onResult(Boolean value1, PayResult ret) {
                    // Passing isH5 as true means the result is not sent to Unity, though order
                    // checking, the adapter notice and event reporting still run.
                    callPaymentCallback(ret, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPayType() {
        return "CHANNEL"; // 默认官方
    }

    public static String getChannelpaysmall() {
        String paySmall = "";
        // The properties are read only while the cache is empty; a read failure stores an empty
        // string, so the next call tries again.
        if (TextUtils.isEmpty(mChannelSmallname)) {
            //1、读取渠道的名称
            Properties props;
            try {
                props = FAProperty.getProperty(getActivity(), "cinfo");
                paySmall = props.getProperty("channelId");
                mChannelSmallname = paySmall;
            } catch (Exception e) {
                paySmall = "";
                mChannelSmallname = paySmall;
            }
        } else {
            //已经获取到渠道名称
            paySmall = mChannelSmallname;
        }
        return paySmall;
    }

    private static void preExitGame(final Activity act, final String callback) {
        GLog.i(">> preExitGame()111");
        // The exit flow builds dialogs, so it is posted to the UI thread; isexit is read and set
        // there and cleared later on the timer thread.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GLog.i(">> preExitGame()222");
                // A second exit request within 2 seconds of the first is dropped, whatever
                // happened to the first one.
                if (isexit) {
                    GLog.i(">> preExitGame()333");
                    return;
                }
                isexit = true;
                waitExitSecond();
                GLog.i(">> preExitGame()444");
                exitgame(act, null, callback);
            }
        });
    }

    private static void exitgame(final Activity act, final Runnable runnable, final String callback) {
        GLog.i(">> preExitGame()");

        // The exit adapter name picks the flow: "common" shows the SDK's own dialog, and any other
        // name is looked up as a platform adapter.
        String exitadpeter = PlatformManager.getExitAdapter(act);

        if (!TextUtils.isEmpty(exitadpeter) && "common".equals(exitadpeter)) {

            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false)
                    .setTitle("退出")
                    .setMessage("是否确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores the network state that setMobileNet changed before the
                            // process ends.
                            if (isOpenNetByCode) {
                                PaymentJoy.setMobileNet(SDKConfig.getActivity(), false);
                                isOpenNetByCode = false;
                            }
                            if (!TextUtils.isEmpty(callback)) {
                                // Tells the game object named by callback that exit was confirmed;
                                // with an empty callback, as from exitGame, nothing is sent.
                                UnityHelper.sendMessageToUnity(callback, "1");
                            }

                            try {
                                // Class.forName checks whether that platform class is packaged; if
                                // it is missing, the exception skips the platform's exit call and
                                // the flow carries on.
                                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformMOMOYU");
                                GLog.i("momoyu ondestory");
                                VGameCore.exit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformMIGUYUN");
                                GLog.i("miguGame ondestory");
                                MiguGame.getInstance().onDestroy(act);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The activity is finished and then the process is ended, so no later
                            // lifecycle callbacks run.
                            act.finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();// 创建
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();// 显示退出框
            return;
        }

        GLog.i(">> exitadpeter3:" + exitadpeter);

        // If no adapter matches the name, nothing happens; isexit clears after 2 seconds and the
        // user can try again.
        PlatformAdapter adapter = PlatformManager.get(exitadpeter);
        if (adapter != null) {
            adapter.exitGame(new PaymentCallback() {

                @Override
                public void onCallback(int resultCode, String msg, Object data) {
                    GLog.i(resultCode + "|" + msg);
                    switch (resultCode) {
                        // Code 100 exits at once without a prompt, 103 asks for confirmation with
                        // the same dialog as the common path but without restoring networks, and
                        // any other code does nothing here.
                        case 100:
                            if (!TextUtils.isEmpty(callback)) {
                                UnityHelper.sendMessageToUnity(callback, "1");
                            }
                            act.finish();
                            System.exit(0);
                            break;
                        case 103:
                            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false)
                                    .setTitle("退出")
                                    .setMessage("是否确定退出？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!TextUtils.isEmpty(callback)) {
                                                UnityHelper.sendMessageToUnity(callback, "1");
                                            }
                                            act.finish();
                                            System.exit(0);
                                        }
                                    })
                                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();// 创建
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();// 显示退出框
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Turns Wi-Fi on or off through WifiManager; a null manager or any exception leaves the state
     * unchanged.
     */
    private static void toggleWifi(boolean bEnable) {
        try {

            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null == wm) {
                return;
            }
            wm.setWifiEnabled(bEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For channels outside isOperator, this sets Wi-Fi and then calls ConnectivityManager's
     * setMobileDataEnabled through reflection with the same value. If that method is missing or
     * refused, the Throwable is only logged and isOpenNetByCode stays as it was.
     */
    public static void setMobileNet(final Activity activity, boolean isOpen) {
        try {
            if (!isOperator()) {
                toggleWifi(isOpen);
                // 获取ConnectivityManager对象对应的类
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == conMgr) {
                    return;
                }
                Class<?> conMgrClass = conMgr.getClass();
                // 获取ConnectivityManager类中的方法
                Method setMobileDataEnabledMethod = conMgrClass.getMethod("setMobileDataEnabled", boolean.class);
                setMobileDataEnabledMethod.invoke(conMgr, isOpen);
                isOpenNetByCode = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void exitGame(Activity act) {
        // An empty callback means no Unity message is sent on exit.
        preExitGame(act, "");
    }

    public static void exitGameT(Activity act, String callback) {
        preExitGame(act, callback);
    }

    public static boolean isCT() {
        if ("CT".equals(TelephonyUtil.getOpName())) {
            return true;
        }
        return false;
    }

    public static boolean isCMuser() {
        if ("CM".equals(TelephonyUtil.getOpName())) {
            return true;
        }
        return false;
    }

    public static boolean isHM() {
        // Returns true only when the manufacturer and brand both start with the same vendor prefix
        // and the device name contains "HM"; any other device returns false.
        String manufacturer = android.os.Build.MANUFACTURER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;

        if (manufacturer != null && manufacturer.startsWith("Xiaomi")) {
            if (brand.startsWith("Xiaomi") && device.indexOf("HM") != -1) {
                return true;
            }
        }
        return false;
    }

    public static String getgameid() {
        return getgameid(getActivity());
    }

    public static String getgameid(Context con) {
        // The app id is turned into a string by concatenation; the Context argument is not read.
        return GameBaseConfig.getInstance().getAppId() + "";
    }

    public static String getcid() {
        return getcid(getActivity());
    }

    public static String getcid(Context con) {
        return GameBaseConfig.getInstance().getChannelId();
    }

    public static boolean IsHaveInternet(Context act) {
        return Sysgetter.isNetWorking(act);
    }

    public static boolean isMusicon() {
        return true;
    }

    public static boolean haveMoreGame() {
        // More-games support is on for one channel id only.
        return PaymentJoy.getcid().equals("0002160");
    }

    public static void startMoreGame(Activity activity) {
    }

    /**
     * Cache for the help text; an empty value makes gethelpstr read the asset again.
     */
    private static String helpstr = "";

    public static String gethelpstr() {
        // The asset is read only while the cache is empty; otherwise helpabout is null and the
        // cached text is returned.
        String helpabout = TextUtils.isEmpty(helpstr) ? gethelpabout() : null;
        if (helpabout != null) {
            int helpindex = helpabout.indexOf("help=");
            int aboutindex = helpabout.indexOf("about");
            // The help text runs from after "help=" (5 characters) to the first "about"; for the
            // asset "help=Tap to jump.about=Made here.end" it is "Tap to jump.".
            helpstr = helpabout.substring(helpindex + 5, aboutindex);
            return helpstr;
        }
        return helpstr;
    }

    private static String aboutstr = "";

    public static String getaboutstr() {
        String helpabout = TextUtils.isEmpty(aboutstr) ? gethelpabout() : null;
        if (helpabout != null) {
            int aboutindex = helpabout.indexOf("about=");
            int endindex = helpabout.indexOf("end");
            // The about text runs from after "about=" (6 characters) to the first "end"; for the
            // same example it gives "Made here.".
            aboutstr = helpabout.substring(aboutindex + 6, endindex);
            return aboutstr;
        }
        return aboutstr;
    }

    private static String gethelpabout() {
        // Reads the whole "helpabout" asset as UTF-8 in one buffer sized by available();
        // try-with-resources closes the stream, and any failure returns null so the caches stay
        // empty.
        try (InputStream in = getActivity().getAssets().open("helpabout")) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("支付模块记载成功");
        // Builds the platform list that every later PlatformManager.forEach and get depends on, so
        // it has to run before onCreateActivity.
        PlatformManager.buildAllPlatform();
    }

    @Override
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
        super.onCreateActivity(activity, savedInstanceState);
        // The parent hook runs first, then the one-time SDK startup.
        doOnCreate(activity);
    }

    /**
     * If no adapter reports channel login, the callback is never called.
     */
    public static void showChannelLogin(final GAction<IChannelLoginResult> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {

            @Override
            public boolean onResult(String platform, PlatformAdapter adapter) {
                GLog.i("渠道登录platform=" + platform);
                // The first adapter with channel login shows it (true ends the walk). A null login
                // result is reported as a failure, and msg always carries the platform name.
                if (adapter.hasChannelLogin()) {
                    adapter.showChannelLogin(new GAction<ChannelLoginResult>() {
                        @Override
                        public void onResult(ChannelLoginResult result) {
                            IChannelLoginResult loginResult = new IChannelLoginResult();
                            if (result == null) {
                                loginResult.isSuccess = false;
                            } else {
                                loginResult.isSuccess = result.isSuccess;
                                loginResult.username = result.username;
                            }
                            loginResult.msg = adapter.getPlatName();
                            callback.onResult(loginResult);
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returning true after the first adapter means only that adapter is asked. Its platform name
     * is saved to CertifiactionConfig even when the result is null, and in that case the caller
     * gets "1" and null.
     */
    public static void getChannelCertificationResult(final GAction2<String, ChannelRealNameResult> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                adapter.getRealNameResult("", new GAction<ChannelRealNameResult>() {
                    @Override
                    public void onResult(ChannelRealNameResult ret) {
                        CertifiactionConfig.setPlat(adapter.getPlatName());
                        if (ret == null) {
                            callback.onResult("1", null);
                            return;
                        }
                        CertifiactionConfig.setIsRealName(ret.isSuccess);
                        CertifiactionConfig.setAge(ret.age);
                        CertifiactionConfig.setUsername(ret.username);
                        callback.onResult(adapter.getPlatName(), ret);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Only the first adapter is checked; if it has no channel certification or
     * hasShowChannelRealNamePay is true, the caller gets false and 0 right away.
     */
    public static void showChannelCertification(final GAction2<Boolean, Integer> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                if (adapter.hasChannelCertification() && !adapter.hasShowChannelRealNamePay()) {
                    adapter.showChannelRealName("", new GAction<ChannelRealNameResult>() {
                        @Override
                        public void onResult(ChannelRealNameResult ret) {
                            if (ret == null) {
                                callback.onResult(false, 0);
                                return;
                            }
                            callback.onResult(ret.isSuccess, ret.age);
                        }
                    });
                } else {
                    callback.onResult(false, 0);
                }
                return true;
            }
        });
    }

    public static String getUid() {
        return UserAPI.getUid();
    }

    public static void setPayLogEvent(String key, String value) {
        PayLogManager.addEvent(key, value);
    }

    private static void sendToGame(final int code) {
        try {
            // The probe for the UnityPlayer class skips the message when Unity is absent; either
            // way, the finally block schedules PayLogManager.send 3000 ms later.
            Class.forName("com.unity3d.player.UnityPlayer");
            UnityHelper.sendMessageToUnity("JavaInterface", "handleResult", code + "");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                GHandler.waitForSecondMillis(new Runnable() {
                    @Override
                    public void run() {
                        PayLogManager.send();
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void callPaymentCallback(PayResult result) {
        // Results from the index-based charge methods use the non-H5 path, so the game is told
        // through Unity.
        callPaymentCallback(result, false);
    }

    private static void callPaymentCallback(final PayResult ret, final boolean isH5) {
        try {
            // Logging is wrapped on its own so a bad format or null field does not stop the
            // callback below.
            GLog.formatI("计费点%d, 价格: %f, 支付结果为: %d, 平台: %s, 订单: %s, 消息: %s", ret.chargeId, ret.price, ret.code, ret.platform, ret.orderId, ret.message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // OrderChecker's code is what the game receives, while the adapter notice and the
            // event report below use the original ret.code.
            OrderChecker.doCheck(ret.code, ret.chargeId, ret.orderId, ret.platform, new GAction<Integer>() {
                @Override
                public void onResult(Integer code) {
                    if (!isH5) {
                        sendToGame(code);
                    }
                    try {
                        final PlatformAdapter adapter = PlatformManager.get(ret.platform);
                        // This return leaves onResult, so when no adapter matches ret.platform the
                        // success or fail event below is not reported.
                        if (null == adapter) return;
                        adapter.onPayResult((ret.code == 1), ret);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Only code 1 counts as success, both here and in the flag passed to
                    // onPayResult.
                    if (ret.code == 1) { // 支付成功
                        AppLog.reportSDKEvents("_paySuccess", ret.chargeId + "");
                    } else {
                        AppLog.reportSDKEvents("_payFail", ret.chargeId + "");
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
