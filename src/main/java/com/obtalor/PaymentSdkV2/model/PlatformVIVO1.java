/*
 * Connects the Vivo union SDK to the PlatformAdapter contract. onCreate reads appId and appKey
 * from a bundled JSON config, sets up the SDK, registers a missed-order handler, reports init and
 * releases mLatch, and then registers the account callback. showChannelLogin waits on that latch
 * before starting the SDK login, and the login result comes back through the account callback to
 * the stored mLogincallback. pay signs the order fields with the app key and maps the SDK result
 * code onto PaymentCallback codes, and onPayResult then reports the paid transaction number as
 * complete. exitGame shows an exit float ad when an ad class is present and otherwise goes
 * straight to the SDK exit flow.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Application;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.inf.GAction;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdHelper;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatExtraAdListener;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PlatformVIVO1 extends PlatformAdapter {

    /**
     * The app id and key are static, so every instance shares them. onCreate sets them and
     * getOrderParams and pay read them. They stay null if the config read throws first, and they
     * become empty strings if a key is absent.
     */
    private static String vivoAppId;
    private static String vivoAppKey;


    /**
     * doLogin sets this and the account callback reads it. Each new login replaces the previous
     * listener, so only the latest caller gets the result.
     */
    private GAction<ChannelLoginResult> mLogincallback;

    /**
     * Read by getChannelUserName and isChannelLoginSuccess; it is null until the first successful
     * login.
     */
    private String mopenid;
    /**
     * onCreate counts this down once, after init is reported. showChannelLogin hands it to
     * waitForLatch before doLogin runs, which ties login to onCreate having reached that point.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);

    /**
     * Starts empty rather than null. It is sent as the extra uid in pay and becomes the username
     * in the login result.
     */
    private String mOpenId = "";

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
    }


    @Override
    protected void onCreate(final PaymentCallback callback) {

        GLog.e("vivo初始化onCreeate");

        try {
            // A missing file or a missing vivo1Config object throws here or on the next line. The
            // catch below then skips the rest of this setup, but init is still reported.
            FAJson json = new FAJson(getActivity(), "payment_res/joy_payment_vivo1.txt");
            JSONObject vivoConfig = json.optJSONObject("vivo1Config");
            vivoAppId = vivoConfig.optString("appId");
            vivoAppKey = vivoConfig.optString("appKey");


            VivoUnionSDK.onPrivacyAgreed(getActivity());

            // Dynamic shortcuts are turned on only when the base config app id is 307.
            if (307 == GameBaseConfig.getInstance().getAppId()) {
                VivoUnionSDK.setDynamicShortcuts(getActivity(), true, new DynamicShortcutsCallback() {
                    @Override
                    public void onDynamicShortcutsStatus(int i) {
                        GLog.e("vivo快捷方式" + i);
                    }
                });

            }

            GLog.e("vivo初始化王城");

            VivoUnionSDK.registerMissOrderEventHandler(getActivity(), new MissOrderEventHandler() {
                @Override
                public void process(List list) { //处理漏单：收集cpOrderNumber和transNo后发送补单

                    GLog.i("进入vivo补单=111");
                    if (list == null) {
                        GLog.i("vivo返回漏单为null");
                        return;
                    } else {
                        GLog.i("进入vivo补单=" + list.toString());
                    }

                    // The raw list is treated as OrderResultInfo elements. Both lists are filled
                    // in the same order, so index i in each refers to the same order.
                    List<OrderResultInfo> infoList = list;

                    List<String> ltorderlist = new ArrayList<String>(); //开发者订单编号
                    List<String> vivoorderlist = new ArrayList<String>(); //vivo订单编号
                    for (int i = 0; i < infoList.size(); i++) {
                        ltorderlist.add(infoList.get(i).getCpOrderNumber()); //开发者订单号
                        vivoorderlist.add(infoList.get(i).getTransNo());//vivo订单号
                    }

                    // An empty list sends nothing; otherwise vivoorderUtils does the upload on its
                    // own thread.
                    if (infoList.size() > 0) {  //发送补单
                        vivoorderUtils.sendPayResult(getActivity(), ltorderlist, vivoorderlist, infoList);
                    }
                }
            });

            VOaidUtils.init(getActivity());


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Init is reported as success even when the try block failed, because the catch only
        // prints the trace.
        callback.onCallback(100, "初始化成功", null);
        mLatch.countDown();

        // One result object is shared by every later login and cancel event. Cancel only clears
        // isSuccess, so username and msg keep the values from an earlier login.
        final ChannelLoginResult cr = new ChannelLoginResult();

        VivoUnionSDK.registerAccountCallback(getActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String account, String openid, String authtoken) {

                GLog.i("onVivoAccountLogin =" + account + "," + openid);

                mopenid = openid;
                // Asks the SDK for this account's unfinished orders as soon as it logs in.
                VivoUnionSDK.queryMissOrderResult(openid);
                mOpenId = openid;

                cr.isSuccess = true;
                cr.username = mOpenId;

                // msg carries openid, account and authtoken as one JSON string. If building it
                // throws, msg is left unchanged and success is still reported.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("openid", openid);
                    obj.put("account", account);
                    obj.put("authtoken", authtoken);
                    cr.msg = obj.toString();
                } catch (Exception e) {

                }
                if (mLogincallback != null) {
                    mLogincallback.onResult(cr);
                }

            }

            @Override
            public void onVivoAccountLogout(int i) {

                GLog.i("onVivoAccountLogout=" + i);

                // Logout calls Sysgetter.doRestart with 500 and does not report anything through
                // mLogincallback.
                Sysgetter.doRestart(500);
            }

            @Override
            public void onVivoAccountLoginCancel() {

                GLog.i("onVivoAccountLoginCancel");

                cr.isSuccess = false;
                if (mLogincallback != null) {
                    mLogincallback.onResult(cr);
                }
            }
        });

    }

    /**
     * Runs the SDK query on the UI thread. The callback gets isSuccess true with the age only for
     * a real-name verified user, and false otherwise. A query failure gives false with msg set.
     */
    private void CertificationVIVO(final GAction<ChannelRealNameResult> callback) {
        GLog.i("CertificationVIVO QQQQ");
        final ChannelRealNameResult cr = new ChannelRealNameResult();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.i("CertificationVIVO QQQQ 1111");

                VivoUnionSDK.getRealNameInfo(getActivity(), new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isrealname, int age) {
                        GLog.i("isrealname=" + isrealname + ",age=" + age);
                        if (isrealname) { //已实名认证 （true-已实名，false-未实名）
                            try {
                                cr.isSuccess = true;
                                cr.age = age;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            cr.isSuccess = false;

                        }
                        callback.onResult(cr);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        GLog.i("onGetRealNameInfoFailed");

                        cr.isSuccess = false;
                        cr.msg = "onGetRealNameInfoFailed";
                        callback.onResult(cr);
                    }
                });
            }
        });

    }

    @Override
    public String getChannelUserName() {
        return mopenid;
    }

    /**
     * Login counts as successful once an openid has been stored; a null or empty openid means not
     * logged in.
     */
    @Override
    public boolean isChannelLoginSuccess() {
        return !TextUtils.isEmpty(mopenid);
    }

    @Override
    public String getOrderUrl(PayParam param) {

        return "http://pay.vendor-api.example/single_vivo2/ordernew";
    }

    /**
     * Unlike pay, orderAmount here is the raw price, not converted to cents. On a JSON error the
     * partly filled object is still returned.
     */
    @Override
    public JSONObject getOrderParams(PayParam param) {
        JSONObject data = new JSONObject();
        try {
            data.put("vivoAppId", vivoAppId);
            data.put("vivocode", "1");
            data.put("orderAmount", param.price);
            data.put("orderTitle", param.chargeName);
            data.put("orderDesc", param.chargeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The base handler runs first every time. After that, only a successful payment whose extra is
     * an OrderResultInfo, as pay's callback supplies, has its single transNo reported to the SDK,
     * with false as the second argument.
     */
    @Override
    public void onPayResult(boolean isSuccess, PayResult result) {
        super.onPayResult(isSuccess,result);

        if (!isSuccess) {
            return;

        }

        if (result.extra == null) {
            return;
        }

        if (!(result.extra instanceof OrderResultInfo)) {
            return;
        }

        OrderResultInfo orderResult = (OrderResultInfo) result.extra;

        GLog.i("vivo pay22222");
        List<String> list = new ArrayList<String>();
        list.add(orderResult.getTransNo());
        VivoUnionSDK.reportOrderComplete(list, false); //通知vivo订单已完成

        List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
        orders.add(orderResult);


    }

    @Override
    protected void pay(PayParam param, OrderItem orderItem, final PaymentCallback callback) {

        GLog.i("payvivo  QQQQ 1111");
        // The price is rounded up to whole cents: 6.5 gives 650, and 1.234 gives 123.4 and then
        // 124.
        float price = param.price;
        int priceInCents = (int) Math.ceil(price * 100);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", vivoAppId);
        params.put("cpOrderNumber", orderItem.orderId);
        params.put("extInfo", "vivo2"); //透传参数
        params.put("notifyUrl", "https://pay.vendor-api.example/single_vivo/notify");
        params.put("orderAmount", "" + priceInCents);
        params.put("productDesc", param.chargeName);
        params.put("productName", param.chargeName);

       // The signature covers exactly the entries in params. The builder below repeats the same
       // app id, order number, extInfo, notify URL, amount, description and name, so the signed
       // fields match what is sent. The extra uid is not part of the signed map.
       String vivoSignature = VivoSignUtils.getVivoSign(params, vivoAppKey);

        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder().setAppId(vivoAppId).setCpOrderNo(orderItem.orderId)
                .setExtInfo("vivo2").setNotifyUrl("https://pay.vendor-api.example/single_vivo/notify")
                .setOrderAmount("" + priceInCents).setProductDesc(param.chargeName).setProductName(param.chargeName)
                .setVivoSignature(vivoSignature).setExtUid(mOpenId).build();
        VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {

                if (resultCode == 0) { //支付成功
                    callback.onCallback(100, "支付成功", orderResultInfo);
                } else if (resultCode == -1) { //支付取消
                    callback.onCallback(102, "支付取消", orderResultInfo);
                } else if (resultCode == -100) { //支付失败
                    callback.onCallback(101, "支付失败", orderResultInfo);
                } else {
                    callback.onCallback(101, "支付失败_" + resultCode, orderResultInfo);
                }
            }
        };
        VivoUnionSDK.payV2(getActivity(), vivoPayInfo, mVivoPayCallback);

    }

    @Override
    public void exitGame(final PaymentCallback callback) {
        try {
            // This class lookup decides the path. If the class is absent, the throw lands in the
            // catch and the SDK exit runs directly. If it is present, the float ad is shown and
            // sdkExit runs only from onAdFailed.
            Class.forName("com.games.gp.sdks.ad.channel.VIVOBid");

            UnifiedVivoExitFloadAdHelper.showAd(getActivity(), new UnifiedVivoExitFloatExtraAdListener() {
                @Override
                public void onAdShow() {

                    GLog.i("onAdShow");
                }

                @Override
                public void onAdClick(int i) {

                    GLog.i("onAdClick");
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {

                    GLog.i("onAdFailed" + vivoAdError.toString());
                    sdkExit(callback);
                }

                @Override
                public void onAdClose() {

                    GLog.i("onAdClose");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            GLog.i("无广告 正常计费退出");
            sdkExit(callback);

        }


    }

    /**
     * The callback fires only on confirm, with code 100 and empty strings. Cancel leaves it
     * uncalled.
     */
    private void sdkExit(final PaymentCallback callback) {
        VivoUnionSDK.exit(getActivity(), new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                callback.onCallback(100, "", "");

            }

            @Override
            public void onExitCancel() {

            }
        });
    }


    @Override
    public String getPlatName() {
        return "vivo";
    }

    @Override
    public boolean hasChannelLogin() {
        return true;
    }

    /**
     * Login starts only through the action given to waitForLatch with mLatch, so it is tied to
     * onCreate having counted the latch down.
     */
    @Override
    public void showChannelLogin(final GAction<ChannelLoginResult> callback) {

        waitForLatch(mLatch, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                doLogin(callback);
            }
        });

    }

    /**
     * The callback is stored before login is called, because the result arrives later through the
     * account callback registered in onCreate.
     */
    private void doLogin(GAction<ChannelLoginResult> callback) {

        mLogincallback = callback;
        GLog.i("vivo doLogin");
        VivoUnionSDK.login(getActivity());

    }

    @Override
    public boolean hasChannelCertification() {
        return true;
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return true;
    }

    @Override
    public void showChannelRealName(String params, GAction<ChannelRealNameResult> callback) {


    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    /**
     * Real-name status is read through CertificationVIVO, and params is not used.
     */
    @Override
    public void getRealNameResult(String params, GAction<ChannelRealNameResult> callback) {
        CertificationVIVO(callback);
    }

}
