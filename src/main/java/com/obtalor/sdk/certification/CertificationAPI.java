/*
 * Drives the real-name and anti-addiction flow. start stores the activity, params and user name in
 * PreventAddiction's static fields, then gets the channel's real-name answer, or goes on at once
 * when no platform is set. It copies the verified flag and age into PreventAddiction, runs the
 * play-time checks, and then runs the caller's continuation. Billing checks and spend records go
 * to the same lazily created IPreventAddition.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.certification.certification.RealNameImpl;
import com.obtalor.certification.preventaddition.PreventAddiction;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.IPreventAddition;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

/**
 * 实名防沉迷入口: takes the channel's real-name answer, then hands the checks to the
 * anti-addiction implementation of the build.
 */
public class CertificationAPI {

    /**
     * Created on first use by getPreventAddition and kept for the rest of the process.
     */
    private static IPreventAddition mPreventAddition;

    /**
     * synchronized so that concurrent first calls create only one instance. A failed load is
     * printed, the field stays null, and the load is tried again on the next call.
     */
    private static synchronized IPreventAddition getPreventAddition() {
        if (mPreventAddition == null) {
            try {
                mPreventAddition = (IPreventAddition) Class.forName("com.obtalor.certification.preventaddition.PreventAddicationImpl").newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mPreventAddition;
    }

    /** 付费前的防沉迷检测: (true, "") may pay, else (false, reason). */
    public static void doBillingPayment(Context context, float price, GAction2<Boolean, String> callback) {
        getPreventAddition().doBilling(context, price, callback);
    }

    /** 记录一次成功的付费. */
    public static void addGamePrice(Context context, float price) {
        getPreventAddition().addBillingPrice(context, price);
    }

    /** 单机: after login, the channel's real-name answer, then the play-time checks. */
    public static void doInit(final Activity act, final Params params) {
        // The continuation is empty: only start's side effects matter here, namely the stored
        // state and the play-time checks.
        start(act, params, new GAction<ChannelRealNameResult>() {
            @Override
            public void onResult(ChannelRealNameResult ret) {
            }
        });
    }

    /** 网游: as doInit, then the real-name answer to the login. */
    public static void realname(final Activity act, LoginResult loginResult, final Params params, final GAction<RealNameResult> callback) {
        start(act, params, new GAction<ChannelRealNameResult>() {
            @Override
            public void onResult(ChannelRealNameResult ret) {
                RealNameResult result = new RealNameResult();
                // True whenever the channel answered with a result object. On the no-platform path
                // ret is null, so this is false even though the checks ran.
                result.isNetSuccess = ret != null;
                // Reads the same CertifiactionConfig values that start copied into
                // PreventAddiction just before this continuation runs.
                result.isSuccess = CertifiactionConfig.isIsRealName();
                result.age = CertifiactionConfig.getAge();
                callback.onResult(result);
            }
        });
    }

    private static void start(final Activity act, final Params params, final GAction<ChannelRealNameResult> then) {
        // Set before any answer is handled, so the handler below sees this activity and these
        // params. A later call overwrites them.
        PreventAddiction.currentParam = params;
        PreventAddiction.currentActivity = act;
        PreventAddiction.currentUsername = RealNameImpl.musername = params.quickRegUserName;
        GAction2<String, ChannelRealNameResult> onChannel = new GAction2<String, ChannelRealNameResult>() {
            @Override
            public void onResult(String plat, ChannelRealNameResult ret) {
                GLog.i("渠道实名 plat=" + plat + " realname=" + CertifiactionConfig.isIsRealName() + " age=" + CertifiactionConfig.getAge());
                PreventAddiction.isCurrentUserRealName = CertifiactionConfig.isIsRealName();
                PreventAddiction.currentUserAge = CertifiactionConfig.getAge();
                // The continuation runs only after the play-time checks return.
                getPreventAddition().doPreventAddition(act, params, params.quickRegUserName,
                        CertifiactionConfig.getAge(), AccGuestLoginData.Instance().getGuestLogin());
                then.onResult(ret);
            }
        };
        // With no current platform the channel is not asked. The handler runs at once on this
        // thread, with plat "1" and a null result.
        if (TextUtils.isEmpty(PlatformManager.getCurrentPlatform())) {
            onChannel.onResult("1", null);
        } else {
            PaymentJoy.getChannelCertificationResult(onChannel);
        }
    }
}
