/*
 * Login and user-info module that wraps one lazily created IGameUser and turns its login result
 * into a UserModel. doLogin is the main path: it prepares global state, calls the wrapped user's
 * login, reports registration and real-name results, triggers follow-up requests and events, then
 * caches the model and client IP. The other getters forward to the same wrapped user and return
 * null or empty when none can be created. getParams gathers shared request fields from several
 * sources.
 */
package com.obtalor.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IFillParams;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.launch.LaunchAPI;
import com.obtalor.sdk.user.IParamUser;
import com.obtalor.sdk.user.IUser;
import com.obtalor.sdk.user.LoginParam;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.EnvChecker;

import org.json.JSONObject;

/**
 * 单机版的实现
 *
 */
public class SingleUser extends DefaultAppActivity implements IUser,IParamUser,IFillParams{

    /**
     * Created on the first getUser call; if createUser returns null it stays null and each later
     * call retries creation.
     */
    private IGameUser impl = null;
    /**
     * Null until a login succeeds; a failed login leaves the previous model in place.
     */
    private UserModel mCurrentModel = null;

    /**
     * In-memory copy of the IP stored under _client_ip_ in the app's private preferences.
     */
    private String ip;

    /**
     * An empty cache is refilled from preferences, so a value saved in an earlier run is still
     * returned after a restart.
     */
    private String getIp() {
        if (TextUtils.isEmpty(ip)) {
            Context ctx = SDKConfig.getApp();
            ip = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString("_client_ip_", "");
        }
        return ip;
    }

    /**
     * An empty or null ip clears only the in-memory copy; the stored value is kept, and the next
     * getIp reloads it.
     */
    private void setIp(String ip) {
        this.ip = ip;

        if (!TextUtils.isEmpty(this.ip)) {
            Context ctx = SDKConfig.getApp();
            ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putString("_client_ip_", ip).apply();
        }
    }

    /**
     * Subclasses override this to supply their own IGameUser type.
     */
    protected IGameUser createUser() {
        return ImplGet.getUser();
    }
    /**
     * Not synchronized, so two threads racing on first use may each call createUser.
     */
    protected IGameUser getUser() {
        if (impl == null) {
            impl = createUser();
        }
        return impl;
    }

    @Override
    public UserModel getCurrentLoginedUser() {
        return mCurrentModel;
    }

    @Override
    public UserModel doLogin(Context context, LoginParam param) {
        IGameUser impl = getUser();
        if (impl == null) {
            return null;
        }
        Utils.checkV();
        // -1 means not yet known, so the login type is read from PlaneBiz only the first time.
        if(Global.loginType == -1){
            Global.loginType = PlaneBiz.getInstance().getLoginType();
        }
        PathConfig.init(SdkAPI.getContext());

        // Counted before the login attempt, so failed logins still raise the start-up count.
        SharedPreferencesDataManager.addStartUpTimes();

        UserData user = impl.doLogin();
        // No model is built, and mCurrentModel keeps its old value.
        if (user == null) {
            GLog.i("SingleUser doLogin result user is null");
            return null;
        }
        if (user.isNewReg) {
            LaunchAPI.reportRegEvent(user.getUid());
        }
        // Online games pass username, falling back to uid when it is empty, with false; otherwise
        // uid is passed with true.
        if(GameBaseConfig.getInstance().isOnlineGame()){
            String user_id ;
            if (TextUtils.isEmpty(user.username)) {
                user_id = user.getUid();
            }else {
                user_id = user.username;
            }
            RealNameHelper.onLoginResult(user_id, false);
        }else {
            RealNameHelper.onLoginResult(user.getUid(), true);
        }

        //请求所有需要的参数
        AllParamBiz.getInstance().getAllParam();
        showPopMenu();
        //通知unity登录成功
        UnityHelper.sendMessageToUnity(SDKInterface.unityInitCallbackName, "1");

        // Copies the login fields into a fresh model that becomes the value of
        // getCurrentLoginedUser.
        UserModel model = new UserModel();
        model.setServerData(user.serverData);
        model.setUserId(user.getUid());
        model.setNickname(user.nickname);
        model.setUUID(user.uuid);
        model.setIp(user.ip);
        model.setTime(user.time);
        model.setNewReg(user.isNewReg);
        model.setRegTime(user.regTime);

        mCurrentModel = model;

        GLog.i("单机用户系统登录结束 ");
        Global.setRegTime(model.getRegTime());
        // Saves the model's IP for getParams; an empty IP keeps the previously saved one.
        setIp(model.getIP());
        //env check
        EnvChecker.checkEnv(new GAction<String>() {
            @Override
            public void onResult(String data) {
                // The check result is reported as an envcheck log whenever the callback fires;
                // doLogin does not wait for it.
                AppLog.reportSDKLog("envcheck", data);
            }
        });
        startpush();
        uploadlsquserData();
        return model;
    }

    @Override
    public UserModel doLogin(Context context) {
        return doLogin(context, null);
    }

    /**
     * Broadcasts a loginfinish event; failures while building or sending it are only logged.
     */
    private void startpush() {
        try {
            GLog.i("startpush");
            JSONObject params = new JSONObject();
            params.put("name", "loginfinish");
            //广播login成功消息
            GEventsDispatcher.dispatherEvent("GGameActivity_EVENT", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 乐社区用户数据上报
     */
    private void uploadlsquserData() {
        try {
            // Throws when that class is not present, which skips the upload; the upload also runs
            // only when the app id is not 50011.
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformLESQ1");
            if(GameBaseConfig.getInstance().getAppId()!=50011){
                SdkAPI.uploadGameUserDataT(SdkAPI.getUid(), "1", "乐社区1服", SdkAPI.getNickNameT());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUid() {
        IGameUser impl = getUser();
        if (impl == null) {
            return null;
        }
        return impl.getUid();
    }

    /**
     * The only synchronized getter here; it locks this instance while reading the UUID.
     */
    @Override
    public synchronized String getUuid() {
        IGameUser impl = getUser();
        if (impl == null) {
            return null;
        }
        return impl.getUUID();
    }

    @Override
    public String getNickname() {
        IGameUser impl = getUser();
        if (impl == null) {
            return null;
        }
        return impl.getNickname();
    }

    @Override
    public void syncLocalNickName(String nick) {
        IGameUser impl = getUser();
        if (impl == null) {
            return;
        }
        impl.syncLocalNickName(nick);
    }

    @Override
    public String updateUserInfo(String nick, String phone) {
        IGameUser impl = getUser();
        if (impl == null) {
            return "";
        }
        return impl.updateUserInfo(nick, phone);
    }

    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("单机用户系统加载成功");
    }

    @Override
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
        super.onCreateActivity(activity, savedInstanceState);
        GameUpdateUtil.getInstance().doCheckUpdateGame();
    }

    /**
     * Each field is added in its own try block, so one failing source leaves the other fields in
     * the result.
     */
    @Override
    public JSONObject getParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("regTime", "" + Global.getRegTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The uuid field is added only when the stored flag reads 1.
            int isRequestPermissionFinish = SharePreSaver.get(SDKConfig.getApp(), "isRequestPermissionFinish", 0);//判断权限申请相关是否执行完成
            if (isRequestPermissionFinish == 1) {
                result.put("uuid", UserAPI.getUuid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //增加uid
            result.put("guid", UserAPI.getUid());
            // guid and uid carry the same value.
            result.put("uid", UserAPI.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("ip", getIp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The wrapped user adds its fields last, so it can add to or replace the fields above.
            IGameUser impl = getUser();
            if (impl != null) {
                impl.fillBaseParams(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void showPopMenu() {
        // Class.forName loads and initializes the class, running its static initializer; if it is
        // absent, the error is caught and printed.
        try{
            Class.forName("com.obtalor.sdk.popmenu.PopMenuController");
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

}
