/*
 * Runs a purchase for one charge point. doCharge finds the current payment platform on the main
 * thread and looks up the charge point in local config, or over HTTP on a pool thread. It fills a
 * PayParam and then chains login, real-name and anti-addiction checks through nested callbacks.
 * Only when all of these pass does doPayLogic create an order and hand it to the platform adapter.
 * Results go to the caller's callback through one shared PayResult whose code, message, price and
 * order id fill in as the chain goes on, and a static AtomicBoolean throttles charges across all
 * calls.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;
import android.text.TextUtils;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.PaymentSdkV2.model.OrderItem;
import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.support.utils.HttpClientSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Static helper with no instance state; the only state it shares between calls is the static
 * throttle flag below.
 */
class PayLogic {

    /**
     * 防止快速重复点击的标记
     */
    private static AtomicBoolean mChargeFlag = new AtomicBoolean(false);

    /**
     * chargeIndex names the charge point and is also sent, as a string, to the remote lookup. ext
     * is optional JSON read only for its payload key. isSubscribeCharge adds an environment check
     * before any lookup.
     */
    static void doCharge(final int chargeIndex, final String activity_id, final String ext, final boolean isSubscribeCharge, final GAction2<Boolean, PayResult> call) {
        final PayResult resultItem = new PayResult();
        resultItem.chargeId = chargeIndex;
        // Code 2 is what every failure path reports; only doPayLogic changes it, to 1 on success
        // or 4 on cancel.
        resultItem.code = 2;
        GLog.i(">> doCharge()");
        // The activity is taken once, on the calling thread, and reused for the lookup, the toast
        // and the logging session.
        final Context context = SDKConfig.getActivity();
        // The flow starts on the main thread, but checkChargeID may call back on a pool thread
        // when local config lacks the charge point, so later steps can run off the main thread.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final String platform = PlatformManager.getCurrentPlatform();

                resultItem.platform = platform;

                GLog.d("platform =" + platform);

                // A null or empty platform ends the flow before any lookup or throttle check.
                if (TextUtils.isEmpty(platform)) {
                    resultItem.setMessage("无支持平台");
                    call.onResult(false, resultItem);
                    return;
                }

                // A subscription charge needs SdkAPI.hasAliEnvironment() to be true and fails here
                // before the charge point is looked up.
                if (isSubscribeCharge && !SdkAPI.hasAliEnvironment()) {
                    resultItem.setMessage("无包月支付平台直接计费失败");
                    call.onResult(false, resultItem);
                    return;
                }

                GLog.d("currentPlatform =" + platform);

                checkChargeID(context, platform, "" + chargeIndex, new GAction2<Boolean, JSONObject>() {
                    @Override
                    public void onResult(Boolean data, JSONObject chargeInfo) {
                        if (data) {
                            GLog.d("chargeInfo =" + chargeInfo);

                            //--------计费点匹配成功
                            final PayParam param = new PayParam();
                            param.isSubscribeCharge = isSubscribeCharge;
                            param.chargeIndex = chargeIndex;
                            if (!TextUtils.isEmpty(activity_id)) {
                                param.activityId = activity_id;
                            }

                            if (!TextUtils.isEmpty(ext)) {
                                // A malformed ext is ignored and the payment goes on with the
                                // default developerPayload; valid JSON with no payload key gives
                                // an empty string.
                                try {
                                    JSONObject jsonObj = new JSONObject(ext);
                                    param.developerPayload = jsonObj.optString("payload", "");
                                } catch (Exception e) {
                                }
                            }
                            // Both success paths of checkChargeID pass a non-null object, and both
                            // use the same goodsPrice, goodsName and platIndex keys, so local and
                            // remote results are read the same way.
                            if (chargeInfo != null) {
                                String goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                                // A missing price defaults to "0"; an empty or non-numeric one
                                // fails the lookup.
                                try {
                                    param.price = Float.parseFloat(goodsPriceStr);
                                } catch (NumberFormatException e) {
                                    resultItem.setMessage("获取计费点信息失败");
                                    call.onResult(false, resultItem);
                                    return;
                                }
                                GLog.d("price =" + param.price);
                                param.chargeName = chargeInfo.optString("goodsName", "");
                                param.platId = chargeInfo.optString("platIndex", "");
                            }

                            // An empty name means the charge point is not open; it also shows a
                            // toast. A remote result whose product_name is absent comes back as an
                            // empty string and stops here.
                            if (TextUtils.isEmpty(param.chargeName)) {
                                resultItem.setMessage("该计费点暂未开放");
                                call.onResult(false, resultItem);
                                FAToast.show(context, "该计费点暂未开放");
                                return;
                            }


                            // The price is copied into the result before the throttle check, so
                            // every later failure result also carries it.
                            resultItem.price = param.price;

                            // The session gets the certification state and the price as text; a
                            // price of 6.0f is sent as "6.0".
                            PayLogManager.startSession(context,
                                    CertifiactionConfig.isIsRealName(),
                                    CertifiactionConfig.getAge(),
                                    CertifiactionConfig.getPlat(),
                                    CertifiactionConfig.isIsRealing(),
                                    chargeIndex, "" + param.price, platform);

                            // With no network, PaymentJoy is asked to turn on mobile data; the
                            // flow does not wait for or check that outcome.
                            if (!Sysgetter.isNetWorking(context)) {
                                PaymentJoy.setMobileNet(SDKConfig.getActivity(), true);
                            }


                            // The guard is read and set in one atomic step, since this callback
                            // may run on the main thread or on pool threads; the flag is cleared
                            // by a 3000 ms timer or by the payment callback, whichever comes
                            // first, so a stuck payment still unlocks after three seconds.
                            // The flag is set only after all config checks pass, so failures above
                            // never lock out a retry.
                            if (!mChargeFlag.compareAndSet(false, true)) {
                                GLog.d("快速点击");
                                resultItem.setMessage("快速点击");
                                call.onResult(false, resultItem);

                                return;
                            }

                            // The timer releases the throttle whatever happens later; if the
                            // adapter's payment callback runs first, it has already cleared the
                            // flag.
                            GHandler.waitForSecondMillis(new Runnable() {
                                @Override
                                public void run() {
                                    mChargeFlag.set(false);
                                }
                            }, 3000);

                            // Adapters are looked up by platform name; a null result ends the flow
                            // with a missing-module message.
                            final PlatformAdapter adapter = PlatformManager.get(platform);

                            if (adapter != null) {

                                GLog.i("checkUserLogin");
                                // The checks run in a fixed order (login, real-name,
                                // anti-addiction, then doPayLogic), and each stage starts only
                                // when the one before it succeeded.
                                checkUserLogin(adapter, new GAction<String>() {
                                    @Override
                                    public void onResult(String uname) {
                                        // Empty covers both a null username from a failed channel
                                        // login and an empty name from the channel or PaymentJoy.
                                        if (TextUtils.isEmpty(uname)) {
                                            resultItem.setMessage("登录失败");
                                            call.onResult(false, resultItem);
                                        } else {
                                            GLog.i("登录成功 检测处理实名状态");
                                            checkCertification(uname,adapter,new GAction<Boolean>() {
                                                @Override
                                                public void onResult(Boolean isSuccess) {
                                                    if(isSuccess){
                                                        GLog.i("实名成功");
                                                        // The parsed price goes to the anti-addiction check,
                                                        // so it sees the same amount that was logged and
                                                        // will be charged.
                                                        checkPreventAddition(param.price, adapter,new GAction2<Boolean, String>() {
                                                            @Override
                                                            public void onResult(Boolean isSuccess, String msg) {
                                                                if(isSuccess){
                                                                    GLog.i("防沉迷通过");
                                                                    // doPayLogic is reached only here, after the lookup,
                                                                    // throttle, login, real-name and anti-addiction
                                                                    // stages have all passed.
                                                                    PayLogic.doPayLogic(adapter, param, platform, resultItem, call);
                                                                }else{
                                                                    GLog.i("防沉迷失败");
                                                                    resultItem.setMessage(msg);
                                                                    call.onResult(false, resultItem);
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        resultItem.setMessage("实名失败");
                                                        call.onResult(false, resultItem);
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });
                            } else {
                                resultItem.setMessage("找不到模块");
                                call.onResult(false, resultItem);
                            }
                        } else {
                            resultItem.setMessage("获取计费点信息失败");
                            call.onResult(false, resultItem);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断计费点是否有效
     */
    private static void checkChargeID(final Context context, final String platform, final String chargeIndex, final GAction2<Boolean, JSONObject> call) {
        // Local config is tried first; on a hit the callback runs at once, on the caller's thread.
        JSONObject chargeInfo = PlatformConfig.getPaymentChargeInfo(context, platform, "" + chargeIndex);
        if (chargeInfo != null) {
            call.onResult(true, chargeInfo);
        } else {
            // On a miss the lookup runs on a pool thread, so the callback and all of doCharge's
            // later steps run there too.
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("product_id", chargeIndex);
                        // Any network failure, non-JSON body or missing status or data key throws,
                        // and the catch below turns it into a false result.
                        String chargeIndexinfo = HttpClientSupport.post2("https://pay.vendor.example/order/dynamicProductGet", paramJson);
                        GLog.i("chargeIndexinfo=" + chargeIndexinfo);
                        JSONObject respJson = new JSONObject(chargeIndexinfo);
                        // Only status 1 counts as found; any other status reports failure with a
                        // null info object.
                        if (respJson.getInt("status") == 1) {
                            JSONObject json = new JSONObject();
                            // optString turns a missing field into an empty string; an empty price
                            // then fails the float parse in doCharge. platIndex is read from data
                            // under the key that PaymentJoy.getcid() returns.
                            json.put("goodsPrice", respJson.getJSONObject("data").optString("product_price"));
                            json.put("goodsName", respJson.getJSONObject("data").optString("product_name"));
                            json.put("platIndex",respJson.getJSONObject("data").optString(PaymentJoy.getcid()));
                            call.onResult(true, json);
                        } else {
                            call.onResult(false, null);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        call.onResult(false, null);
                    }
                }
            });
        }
    }

    /**
     * 检测处理登录流程
     */
    private static void checkUserLogin(final PlatformAdapter adapter, final GAction<String> call) {
        // There are three cases. A channel login not yet done shows the channel UI and passes its
        // username, or null on failure. A finished channel login passes the channel username. With
        // no channel login, PaymentJoy.getUid() is used.
        if (adapter.hasChannelLogin()) {
            if (!adapter.isChannelLoginSuccess()) {
               adapter.showChannelLogin(new GAction<ChannelLoginResult>() {
                   @Override
                   public void onResult(ChannelLoginResult data) {
                       if (data.isSuccess) {
                           call.onResult(data.username);
                       }else{
                           call.onResult(null);
                       }
                   }
               });
            }else{
                call.onResult(adapter.getChannelUserName());
            }
        }else{
            call.onResult(PaymentJoy.getUid());
        }
    }

    /**
     * Reports true when the adapter has no channel certification, when the channel says the user
     * is verified, or when verification failed but the channel has no real-name UI. Only the
     * result of that UI can give false.
     */
    private static void checkCertification(final String uname,final PlatformAdapter adapter,final GAction<Boolean> call){
        if(adapter.hasChannelCertification()){
            GLog.i("渠道实名");
            adapter.getRealNameResult(uname, new GAction<ChannelRealNameResult>() {
                @Override
                public void onResult(ChannelRealNameResult data) {
                    if(!data.isSuccess){
                        GLog.i("实名失败");
                        if(adapter.canShowChannelRealName()){
                            GLog.i("渠道有实名界面");
                            // The outcome of the channel's real-name UI alone decides whether the
                            // payment goes on.
                            adapter.showChannelRealName(uname,new GAction<ChannelRealNameResult>() {
                                @Override
                                public void onResult(ChannelRealNameResult data) {
                                    call.onResult(data.isSuccess);
                                }
                            });
                        }else{
                            GLog.i("渠道没有实名界面");
                            call.onResult(true);
                        }
                    }else{
                        GLog.i("实名成功");
                        call.onResult(true);
                    }
                }
            });
        }else{
            GLog.i("乐堂的实名");
            call.onResult(true);
        }
    }

    /**
     * Passes the current activity and the price to CertificationAPI.doBillingPayment and forwards
     * its flag and message unchanged; on failure doCharge uses that message as the result message.
     */
    private static void checkPreventAddition(final float price, final PlatformAdapter adapter, final GAction2<Boolean, String> call){
        GLog.i("走估计的防沉迷处理");
        CertificationAPI.doBillingPayment(SDKConfig.getActivity(),price,new GAction2<Boolean, String>() {
            @Override
            public void onResult(Boolean isSuccess, String msg) {
                call.onResult(isSuccess,msg);
            }
        });
    }


    /**
     * There are three steps: a price rule for amounts under 1, doBeforePayment on the main thread,
     * and then the order request and the adapter's charge, whose code is mapped onto the result.
     */
    public static void doPayLogic(final PlatformAdapter adapter, final PayParam param, final String currentPlatform, final PayResult resultItem, final GAction2<Boolean, PayResult> call) {
        try {
            GLog.d("进入支付:");
            GLog.d("currentPlatform: " + currentPlatform);
            final String paychanel1 = PaymentJoy.getChannelpaysmall();
            GLog.d("paychanel1: " + paychanel1);

            // For example, a price of 0.5 on a platform for which supportChannelPlatform is true,
            // and whose name is not a substring of the channel list, is rejected and logged as
            // 101. A null channel list throws here and is caught below as a payment error.
            if (param.price < 1
                    &&
                    PlatformManager.supportChannelPlatform(currentPlatform)
                    &&
                    !paychanel1.contains(currentPlatform)) {

                GLog.d("不支持1元下计费:");
                resultItem.setMessage("不支持1元下计费");
                call.onResult(false, resultItem);
                PayLogManager.addRetStatus(101, "不支持1元下计费");
                return;
            }

            // cb is built first and runs only from doBeforePayment's callback. A false doPay
            // reports a cancel message, but the code stays 2, not the 4 used for a cancel inside
            // the charge.
            final GAction2<Boolean, Object> cb = new GAction2<Boolean, Object>() {
                @Override
                public void onResult(Boolean doPay, final Object data) {

                    if(!doPay){
                        resultItem.setMessage("取消支付");
                        call.onResult(false, resultItem);
                        return;
                    }

                    // The data from doBeforePayment is stored before the order URL and order
                    // params are built, so the adapter can use it in both.
                    param.extra = data;
                    String orderUrl = adapter.getOrderUrl(param);

                    OrderUtils.requestOrder(orderUrl, param, adapter.getOrderParams(param), new GAction2<String, JSONObject>() {
                        @Override
                        public void onResult(String orderId, final JSONObject orderJson) {
                            // An empty order id fails the payment; in that case the throttle is
                            // released only by the 3000 ms timer.
                            if (TextUtils.isEmpty(orderId)) {
                                resultItem.setMessage("下单失败");
                                call.onResult(false, resultItem);
                                return;
                            }
                            OrderItem orderItem = new OrderItem();
                            orderItem.orderId = orderId;
                            orderItem.orderJson = orderJson;
                            resultItem.orderId = orderId;

                            // onStartPay is called before doCharge, with the same param and
                            // orderItem.
                            adapter.onStartPay(param,orderItem);
                            adapter.doCharge(param,orderItem,new PaymentCallback() {
                                @Override
                                public void onCallback(int code, String msg, Object extra) {
                                    GLog.i("callback:" + code + "|" + msg + "|" + extra);
                                    // Every payment callback clears the throttle, whatever its
                                    // code.
                                    mChargeFlag.set(false);
                                    resultItem.extra = extra;
                                    // Code 100 is success, 101 failure and 102 cancel. Any other
                                    // code only clears the flag and stores extra; the caller's
                                    // callback is not invoked for it.
                                    switch (code) {
                                        case 100:
                                            // The price is added to CertificationAPI's running
                                            // total before success is reported.
                                            CertificationAPI.addGamePrice(SDKConfig.getActivity(),param.price);
                                            try {
                                                GLog.i("EventUtils 1");
                                                // Only prices of at least 6 raise a purchase event:
                                                // 5.99 is skipped and 6.0 is sent. An exception from
                                                // the event call is printed and does not stop the
                                                // success result.
                                                if (param.price >= 6) {
                                                    LaunchAPI.onEventPurchase(orderItem.orderId,
                                                            param.chargeIndex,
                                                            param.price,
                                                            param.chargeName);
                                                    GLog.i("EventUtils 3");
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            PayLogManager.addRetStatus(100, "成功");
                                            GLog.e("pay suc  6");
                                            resultItem.code = 1;
                                            call.onResult(true, resultItem);
                                            break;
                                        case 101:
                                            // The message is msg followed by extra's text, or by
                                            // the default failure text when extra is null; msg
                                            // "err" with extra 5 gives "err5".
                                            String msg1 = msg + (extra!=null?extra.toString():"支付失败");
                                            PayLogManager.addRetStatus(101, msg1);
                                            resultItem.setMessage(msg1);
                                            call.onResult(false, resultItem);
                                            break;
                                        case 102:
                                            PayLogManager.addRetStatus(102, "取消支付");
                                            // Code 4 marks a cancel; failures keep the initial 2.
                                            resultItem.code = 4;
                                            resultItem.setMessage("取消支付");
                                            call.onResult(false, resultItem);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
            };


            // doBeforePayment is posted to the main thread because doPayLogic may be reached from
            // a pool thread when the charge point came from the remote lookup.
            GHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.doBeforePayment(param,new GAction2<Boolean, Object>() {
                        @Override
                        public void onResult(Boolean doPay, Object data) {
                            cb.onResult(doPay,data);
                        }
                    });
                }
            });
        } catch (Throwable e) {
            // This catch covers only the code that runs synchronously here, namely the price rule
            // and the posting; exceptions thrown later inside the posted runnable or the callbacks
            // are not caught by it.
            GLog.d("进入支付22");
            PayLogManager.addRetStatus(101, "Exception=" + e.getMessage());
            e.printStackTrace();
            resultItem.setMessage("支付报错");
            call.onResult(false, resultItem);
        }

    }
}
