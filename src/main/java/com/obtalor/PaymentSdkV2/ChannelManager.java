/*
 * Runs channel login for the platform adapter that supports it and turns the adapter's result into
 * an IChannelLoginResult for the caller. If the app was started from NFC, an NFC login is tried
 * first, and adapter login is used only when that fails. When no adapter offers channel login, the
 * caller still receives isSuccess true with hasImpl false.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.model.NFCLoginModel;

import org.json.JSONObject;

public class ChannelManager {
    public static IChannelLogin getChannelLoginImpl() {
        // A one-element array lets the anonymous callback store its match, since it can only
        // capture effectively final locals. The method returns null when no adapter matched.
        final IChannelLogin[] found = {null};
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platname, PlatformAdapter adapter) {
                GLog.i("1111platform="+platname);
                if (adapter.hasChannelLogin()) {
                    found[0] = adapter;
                    return true;
                }
                return false;
            }
        });
        return found[0];
    }

    //显示渠道的登录结果
    public static void showChannelLogin(final GAction<IChannelLoginResult> call) {
        GLog.i("nfc is "+NFCManager.isFromNFCStart());
        if (NFCManager.isFromNFCStart()){
            NFCManager.checkNfcLogin(new GAction<NFCLoginModel>(){

                @Override
                public void onResult(NFCLoginModel data) {
                    // An NFC success reports an empty username, data.plat as the platform, and the
                    // login response as text in msg.
                    if (data!=null&&data.success){
                        IChannelLoginResult cr = new IChannelLoginResult();
                        cr.isSuccess = true;
                        cr.username = "";
                        cr.platname = data.plat;
                        cr.msg = data.loginResp.toString();
                        call.onResult(cr);
                    }else{
                        // A null or failed NFC result falls back to normal channel login.
                        showChannelLogin2(call);
                    }
                }

            });
        }else {
            showChannelLogin2(call);
        }
    }

    //显示渠道的登录结果
    public static void showChannelLogin2(final GAction<IChannelLoginResult> call) {
        // Each call scans the platforms again to find the adapter.
        final IChannelLogin adapter = getChannelLoginImpl();
        if (adapter == null) {
            GLog.i("adapter is null");
            IChannelLoginResult cr = new IChannelLoginResult();
            // With no adapter, success is still reported and hasImpl is set to false.
            cr.isSuccess = true;
            cr.username = "";
            cr.msg = "";
            cr.hasImpl = false;
            call.onResult(cr);
        } else {
            GLog.i("adapter is not null");
            // The step report is best effort: any exception is swallowed so login goes ahead.
            try{
                JSONObject json = new JSONObject();
                json.put("type", "plat_login_call");
                json.put("plat", adapter.getPlatName());
                AppLog.reportSDKLog("GameStep", json.toString());
            }catch(Exception e){

            }
            // The adapter's login UI is started on the main thread.
            GHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showChannelLogin(new GAction<com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult>() {
                        @Override
                        public void onResult(com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult data) {
                            IChannelLoginResult loginResult = new IChannelLoginResult();
                            // A null adapter result becomes a failure, with username and msg left
                            // at their defaults. platname is set in both cases.
                            if (data == null) {
                                loginResult.isSuccess = false;
                            } else {
                                loginResult.isSuccess = data.isSuccess;
                                loginResult.username = data.username;
                                loginResult.msg = data.msg;
                            }
                            loginResult.platname = adapter.getPlatName();
                            call.onResult(loginResult);
                        }
                    });
                }
            });
        }
    }

}
