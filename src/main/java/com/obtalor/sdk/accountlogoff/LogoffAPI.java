/*
 * Turns the server's account-deletion reply into a modal tip dialog, and cleans up locally after a
 * deletion request is submitted. handleLogoffInfo reads the status. 2006 shows the success text
 * with the uid put in. 2007 shows the server's msg, or a default review text. Any other status
 * shows the failure text, and only when acc_clear_fail is non-empty. submitInfo resets the stored
 * login type for online games and clears cached account keys for login types 4 and 5. Every dialog
 * goes through showtipDialog, which may end the process when its button is pressed.
 */
package com.obtalor.sdk.accountlogoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.CommontipsDialog;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

public class LogoffAPI {
    /**
     * Dialog texts; XXX in the success and failure texts is replaced with the uid or the failure
     * reason.
     */
    private static String sucinfo   ="您的账号(游戏编号：XXX)已删除，由于当前应用属于单机游戏，您需要卸载重新安装才能清除游戏在设备中的本地数据";
    private static String failinfo  ="您的账号删除审核失败，失败原因:XXX，您可以重新提交删除申请，或者继续游戏";
    private static String logoffing  ="您的账号正在删除审核中，无法进入游戏，请您耐心等待系统审核结果！";
    private static String submitIF  ="亲爱的玩家您好，您的账号删除申请已提交完成！请您退出游戏耐心等待系统审核！";


    /**
     * A reply that is not valid JSON is only printed, so no dialog appears; a missing status reads
     * as 0 and takes the failure branch.
     */
    public static void handleLogoffInfo(String logininfo,String uid){
        try {
            /*
            2006  注销成功
            2007  注销审核中
            其它  注销失败，acc_clear_fail字段表示注销失败原因
            */
            GLog.i("handleLogoffInfo =" + logininfo+","+uid);
            JSONObject resJson = new JSONObject(logininfo);
            int status = resJson.optInt("status",0);
            if(status == 2006){
                LogoffSuc(uid);
            }else if (status == 2007){
                String msg_fail    = resJson.optString("msg","");
                Logoffing(msg_fail);
            }else{
                String acc_clear_fail    = resJson.optString("acc_clear_fail","");
                // An unknown status with an empty or missing acc_clear_fail shows nothing at all.
                if (!TextUtils.isEmpty(acc_clear_fail)){
                    LogoffFailed(acc_clear_fail);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //注销成功
    private static void LogoffSuc(String uid){
        //展示注销成功信息
        showtipDialog("注销",sucinfo.replace("XXX", uid),"立即退出",true);

    }

    //注销失败
    private static void LogoffFailed(String failedInfo){
        GLog.i("LogoffFailed =" + failedInfo);
        // For example a reason of "abc" gives "…失败原因:abc，…"; this dialog does not exit, so play
        // can go on.
        String info = failinfo.replace("XXX",failedInfo);
        GLog.i("failinfo =" + info);
        showtipDialog("注销",info,"我知道了",false);
    }

    private static void Logoffing(String msg){
        if(!TextUtils.isEmpty(msg)){
            showtipDialog("注销",msg,"立即退出",true);
        }else{
            showtipDialog("注销",logoffing,"立即退出",true);
        }
    }

    //申请提交完成
    public static void submitInfo(){
        // The login type has to be read before it is reset to -1 below, because the value decides
        // which cached account keys get cleared.
        int curLoginType = SharePreSaver.get(SDKConfig.getActivity(), "loginsuctype", -1);

        if (GameBaseConfig.getInstance().isOnlineGame()){   //联网游戏清除账号信息
            SharePreSaver.set(SDKConfig.getActivity(), "loginsuctype", -1);
            if (curLoginType == 4 || curLoginType == 5){  //清除防沉迷认证缓存
                GLog.i("微信QQ 清理缓存");
                // The username must be read before the account key is blanked below, because it
                // names the certification flag; for login type 4 the key is "4_account".
                String username = SharePreSaver.get(SDKConfig.getActivity(), curLoginType+"_account", "11111");
                SharedPreferences sp = SDKConfig.getActivity().getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
                sp.edit().putInt("certifiaction_status"+username,0).apply();

                //清理对象
                SharePreSaver.set(SDKConfig.getActivity(), curLoginType+"_account", "");
                SharePreSaver.set(SDKConfig.getActivity(),curLoginType+"_obj","");
            }
        }

        //展示信息提交完成
        showtipDialog("信息提交完成",submitIF,"立即退出",true);
    }

    /**
     * Posts to the main thread because the dialog is UI; the callback ignores its Boolean and
     * calls System.exit(0) only when isexit is true.
     */
    private static void showtipDialog(final String title, final String msg, final String btnname, final boolean isexit){
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommontipsDialog.show(title, msg, btnname, false, new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        if(isexit){
                            System.exit(0);
                        }
                    }
                });
            }
        });
    }
}
