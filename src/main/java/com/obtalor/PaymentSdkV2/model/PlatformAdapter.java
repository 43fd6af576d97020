/*
 * Base of every payment platform. A subclass must give its name, an order URL, onCreate and pay,
 * and overrides only the optional hooks it supports, since each default answers as a platform
 * without that feature. The hooks that need an order take it as an OrderItem next to the PayParam,
 * and doCharge reaches the subclass's pay. waitForLatch lets a subclass hold back an answer until
 * its own set-up is done, without blocking the main thread.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * 支付平台: one channel's login, real-name, order and pay steps. The defaults are those of a
 * platform that has none of them.
 */
public abstract class PlatformAdapter implements IChannelLogin {

    public void onAppCreate(Application application) {
    }

    public void onCreate(Context context, PaymentCallback callback) {
        // The context is dropped here; a platform that needs it overrides this overload instead.
        onCreate(callback);
    }

    protected abstract void onCreate(PaymentCallback callback);

    protected Activity getActivity() {
        return SDKConfig.getActivity();
    }

    /**
     * Waits off the main thread until the latch opens, then answers on the main thread.
     */
    protected void waitForLatch(final CountDownLatch latch, final GAction<Boolean> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waiting on a pool thread keeps the main thread free; an interrupt is only
                    // logged, so the callback still runs.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is always true, whether the latch opened or the wait was
                        // interrupted.
                        callback.onResult(true);
                    }
                });
            }
        });
    }

    @Override
    public abstract String getPlatName();

    public boolean hasChannelLogin() {
        return false;
    }

    public boolean isChannelLoginSuccess() {
        return false;
    }

    public String getChannelUserName() {
        return "";
    }

    @Override
    public void showChannelLogin(GAction<ChannelLoginResult> callback) {
        // A fresh result has isSuccess false, so the default login always reports failure.
        callback.onResult(new ChannelLoginResult());
    }

    public boolean hasChannelCertification() {
        return false;
    }

    public boolean hasChannelPreventAddition() {
        return false;
    }

    /** The channel shows its own real-name screen inside its pay screen. */
    public boolean hasShowChannelRealNamePay() {
        return false;
    }

    public boolean canShowChannelRealName() {
        return false;
    }

    public void showChannelRealName(String params, GAction<ChannelRealNameResult> callback) {
        // null stands for no channel answer; CertificationHelper turns it into not real-named, age
        // 0.
        callback.onResult(null);
    }

    public void getRealNameResult(String params, GAction<ChannelRealNameResult> callback) {
        callback.onResult(null);
    }

    public abstract String getOrderUrl(PayParam param);

    /** Fields the platform adds to the order request. */
    public JSONObject getOrderParams(PayParam param) {
        return null;
    }

    /** Answers whether to go on to the order; the data lands in param.extra. */
    public void doBeforePayment(PayParam param, GAction2<Boolean, Object> callback) {
        // true with null data lets the payment go on with nothing in param.extra.
        callback.onResult(true, null);
    }

    public void onStartPay(PayParam param, OrderItem orderItem) {
    }

    public void doCharge(PayParam param, OrderItem orderItem, PaymentCallback callback) {
        // Goes straight to pay; a platform can override doCharge to act around the charge.
        pay(param, orderItem, callback);
    }

    protected abstract void pay(PayParam param, OrderItem orderItem, PaymentCallback callback);

    public void onPayResult(boolean isSuccess, PayResult result) {
    }

    /** 103: the platform has no exit of its own, the SDK asks. */
    public void exitGame(PaymentCallback callback) {
        callback.onCallback(103, "", null);
    }
}
