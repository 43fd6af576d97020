/*
 * Decides whether a platform account may keep playing by asking a remote blacklist endpoint,
 * optionally after the player binds a WeChat account. doCheck picks the path. When the
 * AccountCheckDialog class is present and the server parameter LoadCheckNew is "1", it looks for a
 * binding kept in shared preferences under a key derived from the platform id. If there is none,
 * it opens the dialog through doLTBind and stores the openid that comes back. Every non-empty id
 * ends in doCheckOpenId, which posts on a pool thread and reports a CheckResult to the caller's
 * callback on that thread.
 */
package com.obtalor.sdk.accountcheck;

import android.text.TextUtils;

import com.obtalor.sdk.accountcheck.ui.AccountCheckDialog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;
import com.support.utils.Support;

import org.json.JSONObject;

public class AccountCheck {
    /**
     * 返回结果
     */
    public static class CheckResult {
        /**
         * The defaults describe a failed result with code -1 and an empty token; the three
         * factories always overwrite all three fields.
         */
        public boolean isSuccess = false;
        public int code = -1;
        public String token = "";

        public static CheckResult Error(int code) {
            CheckResult cr = new CheckResult();
            cr.isSuccess = false;
            cr.code = code;
            cr.token = "";
            return cr;
        }
        public static CheckResult Success(int code, String token) {
            CheckResult cr = new CheckResult();
            cr.isSuccess = true;
            cr.code = code;
            cr.token = token;
            return cr;
        }
        public static CheckResult Result(boolean success, int code, String token) {
            CheckResult cr = new CheckResult();
            cr.isSuccess = success;
            cr.code = code;
            cr.token = token;
            return cr;
        }
    }

    /**
     * 执行检测
     * @param platOpenId  渠道的uid/openid
     */
    public static void  doCheck(final String platOpenId, final GAction<CheckResult> callback) {
        // A successful Class.forName is the only test of whether the dialog module is packaged;
        // any exception leaves this false and skips the bound flow.
        boolean isBuildInFunctionOpen = false;
        try
        {
            Class.forName("com.obtalor.sdk.accountcheck.ui.AccountCheckDialog");
            isBuildInFunctionOpen =true;
        }
        catch(Exception ex)
        {
        }
        // 模块需内置且服务器参数开启
        boolean serverParamOpen = "1".equals(ParamManager.getParamsKey("LoadCheckNew","0"));
        boolean isOpenModule = isBuildInFunctionOpen && serverParamOpen;

        // An empty platform id never reaches the server: it falls to the else branch below, where
        // it yields error -90007.
        if (!TextUtils.isEmpty(platOpenId) && isOpenModule) {
            //先找登录绑定信息
            final String key = Support.parse( "ltwxqqopenbind" + platOpenId, 100);
            String bindOpenId = SharePreSaver.get(SDKConfig.getActivity(), key, "");
            bindOpenId = Support.parse( bindOpenId, 200);
            // With no stored binding the player must bind first, and a failed bind reports -90007,
            // the same code as an empty id.
            if (TextUtils.isEmpty(bindOpenId)) {
                //需要拉起登录绑定
                doLTBind(new GAction2<Boolean, String>() {
                    @Override
                    public void onResult(Boolean isBindSuccess, String openId) {
                        //本地一定要判断下绑定是否成功，成功后发给服务器校验，如果没有绑定或者绑定无效的呢?
                        if (isBindSuccess) {
                            // The binding is saved before the server check, so a later doCheck
                            // with the same platform id takes the stored-binding branch and skips
                            // the dialog, whatever this check returns.
                            SharePreSaver.set(SDKConfig.getActivity(), key, Support.parse( openId, 100));
                            doCheckOpenId(true, openId, platOpenId, new GAction<CheckResult>() {    //on result in background thread
                                @Override
                                public void onResult(CheckResult data) {
                                    callback.onResult(data);
                                }
                            });
                        } else {
                            //绑定失败
                            callback.onResult(CheckResult.Error(-90007));
                        }

                    }
                });

            } else {    //本地如果有绑定信息，需要把绑定id 和platOpenId(渠道id) 发到服务器校验。
                // With a binding, both the bound openid and the channel id go to the server
                // together.
                doCheckOpenId(true, bindOpenId, platOpenId, new GAction<CheckResult>() {
                    @Override
                    public void onResult(CheckResult data) {
                        callback.onResult(data);
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(platOpenId)) {
                //直接检查渠道id
                doCheckOpenId(false, "", platOpenId, new GAction<CheckResult>() {
                    @Override
                    public void onResult(CheckResult data) {
                        callback.onResult(data);
                    }
                });
            } else {
                //渠道id无效
                callback.onResult(CheckResult.Error(-90007));
            }
        }
    }

    private static void doLTBind(final GAction2<Boolean, String> callback) {
        // The dialog is a view and is built and shown on the main thread, while doCheck may be
        // called from any thread.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AccountCheckDialog dlg = new AccountCheckDialog(SDKConfig.getActivity(), callback);
                dlg.show();
            }
        });
    }

    private static void doCheckOpenId(final boolean isCheckBind, final String ltOpenId, final String channelOpenId, final GAction<CheckResult> callback) {
        // Network work runs on the pool, and every outcome, the blacklist case included, calls
        // callback from this background thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", "open_id");
                    // For example, a bound check sends {"type":"open_id","value":<bound
                    // id>,"channel_value":<platform id>}, while an unbound check sends only the
                    // platform id as value.
                    if (isCheckBind) {
                        param.put("value", ltOpenId);
                        param.put("channel_value", channelOpenId);
                    } else {
                        param.put("value", channelOpenId);
                    }

                    String resStr = HttpClientSupport.post4("https://api.example/api/blacklist/ck", param);
                    GLog.i(" resStr =" + resStr);
                    JSONObject mobj = new JSONObject(resStr);
                    int status = mobj.optInt("status", 0);
                    // Any status other than 1 is returned as an error carrying that status, and a
                    // missing status is read as 0.
                    if (status != 1) {
                        callback.onResult(CheckResult.Error(status));
                        return;
                    }
                    JSONObject paramJson = mobj.optJSONObject("data");
                    boolean isOpenIdBlack = false;
                    if (null != paramJson) {
                        int ret = paramJson.optInt("is_black", 0);
                        // Only is_black equal to 1 marks the account; any other value, or a
                        // missing field, counts as not blacklisted.
                        if (1 == ret) {
                            isOpenIdBlack = true;
                        }
                    }
                    final String token = paramJson.optString("wx_token","");

                    GLog.i(" openid黑名单处理");
                    // A blacklisted account gets a dialog whose button ends the process with
                    // System.exit(0). The callback still fires at once with Error(1), because
                    // status is 1 on this path.
                    if (isOpenIdBlack) {   //黑名单，弹退出框
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CLoginDialog.show("提 示", "error:40001(" + channelOpenId + ")", "退出游戏", false, new GAction<Boolean>() {
                                    @Override
                                    public void onResult(Boolean data) {
                                        System.exit(0);
                                    }
                                });

                            }
                        });
                        callback.onResult(CheckResult.Error(status));
                    } else {
                        callback.onResult(CheckResult.Success(status, token));
                    }
                } catch (Exception e) {
                    // Network, parsing and JSON failures all collapse into code -90006.
                    callback.onResult(CheckResult.Error(-90006));
                }
            }
        });
    }
}
