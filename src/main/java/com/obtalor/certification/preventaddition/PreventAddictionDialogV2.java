/*
 * Builds a full-screen, non-cancelable Android notice dialog for age-verification and minor
 * playtime/payment limits, choosing its title, body and button label from integer codes given to
 * the constructor. The constructor picks a template, fills its placeholder letters and rewrites
 * its age phrase. show() then builds the view from those fields. Every dismissal, including the
 * button click, reports false to the optional callback.
 */
package com.obtalor.certification.preventaddition;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.certification.api.R;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

public class PreventAddictionDialogV2 extends Dialog {
    private Button btnConfirm = null;
    private GAction<Boolean> listener = null;
    /**
     * Message templates: the capital letters X, Y, Z and M are placeholders that the constructor
     * replaces in whichever text is selected.
     */
    private String showText1 = "亲爱的玩家您好，由于您的账号判定为未成年用户，每天22:00至次日8:00是无法进入游戏的哦，请您提前做好游戏下线准备呢，感谢您对游戏的支持。";
    private String showText2 = "亲爱的玩家您好，由于您的账号判定为未成年用户，每天22:00至次日8:00是无法进入游戏的哦，请您在正常游戏时间登录游戏吧，感谢您对游戏的支持。";
    private String showText3 = "亲爱的玩家您好，由于您的账号判定为未成年用户，每天累计时长不能超过X小时，目前还剩余5分钟,请您提前做好游戏下线准备呢，感谢您对游戏的支持。";
    private String showText4 = "亲爱的玩家您好，由于您的账号判定为未成年用户，每天累计时长不能超过X小时，您目前游戏时间已达上限,您可以明日继续游戏哦，感谢您对游戏的支持。";
    private String showText5 = "亲爱的玩家您好，由于您的账号判定为未成年用户，您当前无法独自完成付费操作，请由您的监护人协助完成付费操作，感谢您对游戏的支持。";
    private String showText6 = "亲爱的玩家您好，由于您的账号判定为未成年用户，您本次付费金额超过限定金额Y元，请更换较小金额完成付费操作，感谢您对游戏的支持。";
    private String showText7 = "亲爱的玩家您好，由于您的账号判定为未成年用户，您本月付费金额超过限定金额Z元，限额将在次月清空，感谢您对游戏的支持。";
    private String showText8 = "亲爱的玩家您好，由于您当前未实名认证，请先实名认证，感谢您对游戏的支持。";
    private String showText9 = "亲爱的玩家您好，由于您当前是游客模式，只有60分钟的时间，感谢您对游戏的支持。";
    private String showText10 = "亲爱的玩家您好，由于您的账号判定为未成年用户，游戏时间为每周五、周六、周日及法定节假日的20:00至21:00，并且无法独自完成付费操作，感谢您对游戏的支持。";
    private String showText11 = "亲爱的玩家您好，由于您的账号判定为未成年用户，游戏时间为每周五、周六、周日及法定节假日的20:00至21:00，并且单次充值金额不超过Y元人民币，每月充值金额累计不超过Z元人民币，限额将在次月清空，感谢您对游戏的支持。";
    private String showText12 = "亲爱的玩家您好，游戏实名认证需要联网，请确认网络状态是否正常，保持网络畅通。";
    private String showText17 = "亲爱的玩家您好：\n         由于您提交的实名认证信息正在验证，需要等待验证通过才能进行游戏付费，验证过程不会影响您的游戏体验，请您稍后再进行尝试，感谢您的支持。";
    private String showText18 = "亲爱的玩家您好，本游戏仅适用于年满M周岁及以上的用户，您的账号实名年龄低于本游戏的适龄标准，感谢您对游戏的支持。";
    private String showText21 = "亲爱的玩家您好，根据国家新闻出版署的通知要求，未成年用户仅可在周五、周六、周日及法定节假日的20:00至21:00进行游戏，请合理分配时间，感谢您对游戏的支持。";
    private String showText19 = "亲爱的玩家您好，由于您的账号判定为未成年用户，距离21时还剩余5分钟，请您提前做好游戏下线准备呢，感谢您对游戏的支持。";
    private String showText20 = "亲爱的玩家您好，由于您的账号判定为未成年用户，游戏时间不能超过21时，您可以下次在规定时间内继续游戏哦，感谢您对游戏的支持。";

    /**
     * Fallback body: any bodymsg code that getBodymsg does not match leaves this first template in
     * place.
     */
    private String showText = showText1;
    private String showAddictionTitle = "防沉迷游戏提示";
    private String showCertificationTitle = "实名提示";
    private String showMinorsTitle = "未成年付费提示";
    private String showNetWorkTitle = "网络状态";
    /**
     * Fallback title: a titletype outside 2 to 5 keeps the playtime-limit title.
     */
    private String showTitle = showAddictionTitle;
    private String buttonText = "";

    /**
     * @param titletype 2 未成年付费提示, 3 实名提示, 4 防沉迷游戏提示, 5 网络状态
     * @param bodymsg   提示内容编号: 1-11, 17-21
     * @param Button    2 "我知道了", 其他 "立即退出"
     * @param playtime  替换提示中的 X
     * @param age       替换提示中的 M, 并用于计算 Y/Z 限额
     * @param params
     * @param listener  对话框关闭时回调 false
     */
    public PreventAddictionDialogV2(Context context, int titletype, int bodymsg, int Button, String playtime, int age, Params params, GAction<Boolean> listener) {
        // Theme_Panel gives a bare window, and the 0.9 dim amount darkens nearly all of the screen
        // behind the dialog.
        super(context, android.R.style.Theme_Panel);
        this.getWindow().setDimAmount(0.9f);
        if (titletype == 2) {
            showTitle = showMinorsTitle;
        }
        if (titletype == 3) {
            showTitle = showCertificationTitle;
        }
        if (titletype == 4) {
            showTitle = showAddictionTitle;
        }
        if (titletype == 5) {
            showTitle = showNetWorkTitle;
        }
        // The return value is ignored; the call matters only because it sets the showText field
        // before the replacements below.
        this.getBodymsg(bodymsg);
        if (Button == 2) {
            buttonText = "我知道了";
        } else {
            buttonText = "立即退出";
        }
        // playtime and params are used on every call, even when the template has no matching
        // letter, so both must be non-null. For example, bodymsg 6 with age 10 puts
        // getDayBillingLimitPrice(10) where Y appears.
        showText = showText.replace("X", playtime);
        showText = showText.replace("Y", "" + params.getDayBillingLimitPrice(age));
        showText = showText.replace("Z", "" + params.getMonthBillingLimitPrice(age));
        showText = showText.replace("M", "" + age);
        // The boundaries are age below 8, 8 to 11, 12 to 15, and 16 or more. Any age outside
        // these, including negative values, falls into the first or the last branch.
        String showtext12;
        if (age < 8) {
            showtext12 = "实名年龄为8岁以下";
        } else if (age >= 8 && age < 12) {
            showtext12 = "实名年龄为8岁以上16岁以下";
        } else if (age >= 12 && age < 16) {
            showtext12 = "实名年龄为12岁以上16岁以下";
        } else {
            showtext12 = "实名年龄为16岁以上18岁以下";
        }
        // This swaps a fixed phrase for the age-range phrase. Templates without that phrase, such
        // as codes 8, 9, 17 and 18, are left unchanged.
        showText = showText.replace("判定为未成年用户", showtext12);
        this.listener = listener;
    }

    /**
     * Maps a message code to a template and stores it in showText. Codes 1 to 11 are handled by
     * the outer switch and 17 to 21 by the nested one. Any other code leaves showText as it was.
     */
    private String getBodymsg(int bodymsg) {
        switch (bodymsg) {
            case 1:
                showText = showText1;
                break;
            case 2:
                showText = showText2;
                break;
            case 3:
                showText = showText3;
                break;
            case 4:
                showText = showText4;
                break;
            case 5:
                showText = showText5;
                break;
            case 6:
                showText = showText6;
                break;
            case 7:
                showText = showText7;
                break;
            case 8:
                showText = showText8;
                break;
            case 9:
                showText = showText9;
                break;
            case 10:
                showText = showText10;
                break;
            case 11:
                showText = showText11;
                break;

            default:
                // The nested switch runs only for codes not matched by the outer switch.
                switch (bodymsg) {
                    case 17:
                        showText = showText17;
                        break;
                    case 18:
                        showText = showText18;
                        break;
                    case 19:
                        showText = showText19;
                        break;
                    case 20:
                        showText = showText20;
                        break;
                    case 21:
                        showText = showText21;
                        break;
                    default:
                        break;

                }
                break;
        }
        return showText;
    }

    @Override
    public void show() {
        super.show();
        this.initView();
        this.setFunction();
        this.setCancelable(false);
    }

    private void initView() {
        // A fresh view is inflated on every show() call, so showing the dialog again rebuilds the
        // content from the current fields.
        View v = this.getLayoutInflater().inflate(R.layout.ltpay_layout_tips,
                null);
        TextView ivTitle = (TextView) v.findViewById(R.id.ltprevent_title);
        GLog.i("R.id.ltprevent_title=" + R.id.ltprevent_title);
        GLog.i("R.id.ltprevent_title=" + Utils.getId(this.getContext(),
                "ltprevent_title"));
        if (ivTitle == null) {
            GLog.i("ivTitle is null");
        }
        if (showTitle == null) {
            GLog.i("showTitle is null");
        }
        ivTitle.setText(showTitle);
        TextView tvLine_1 = (TextView) v.findViewById(R.id.ltprevent_content);
        tvLine_1.setText(showText);
        // Adds 2 pixels of extra space between lines and keeps the line-height multiplier at 1.
        tvLine_1.setLineSpacing(2, 1);

        btnConfirm = (Button) v.findViewById(R.id.ltprevent_commit);
        btnConfirm.setText(buttonText);
        this.setContentView(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener == null) {
            return;
        }
        listener.onResult(false);
    }

    private void setFunction() {
        // 确定按钮监听事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
