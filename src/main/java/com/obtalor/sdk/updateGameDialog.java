/*
 * Shows a non-cancelable update dialog with version details, and drives its download progress
 * display through static methods. The constructor parses the update JSON and builds the UI.
 * Pressing the button reports true to the callback and swaps the button for a progress bar and
 * percentage text. Progress and status updates are posted to a static Handler whose messages touch
 * the static view fields, so they take effect only after a dialog has been constructed; before
 * that the null checks drop them. Tapping the status text retries through the same callback when
 * it shows a download error.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

import org.json.JSONObject;

//游戏更新弹框
public class updateGameDialog extends Dialog {
    private Context mContext ;
    private Button button;
    private String mversion_name ="";
    private String mversion_desc ="";
    private String mupdate_time ="";
    /**
     * Shown as given, followed by "M", so callers pass the size as text already in megabytes.
     */
    private String mtotalSizeMB;
    private GAction<Boolean> mcallback;

    private int progress = 0;

    /**
     * These are static so the static handler can reach them; each new dialog overwrites them, so
     * updates go to the most recently constructed one.
     */
    private static TextView progressText;
    private static ProgressBar myProgressBar;
    private static TextView text_title;
    private static TextView text;

    public updateGameDialog(Context context, String totalSize, JSONObject mUpdateJson, GAction<Boolean> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(R.layout.gsdk_gameupdate_dialog);
        mtotalSizeMB = totalSize;
        mcallback = callback;

        // A missing version_name reads as "", and the other fields are still read.
        try{
            mversion_name = mUpdateJson.optString("version_name");
            // version_desc falls back to 暂无 only when the key is absent; initUI() also replaces an
            // empty string with it.
            mversion_desc = mUpdateJson.optString("version_desc","暂无");
            mupdate_time = mUpdateJson.optString("update_time");
        }catch (Exception e){
        }

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setDimAmount(0.7f);
        mContext =context;
        // Neither back nor a tap outside the dialog can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initUI() runs after setContentView() above, so the static view fields are filled as soon
        // as the dialog is constructed, even before show().
        initUI();
    }
    private void initUI() {
        text_title = (TextView) findViewById(R.id.gsdk_gameupdate_content_title);
        text = (TextView) findViewById(R.id.gsdk_gameupdate_content);

        // Example: version_name 1.2, size "35.4" and update_time t give three lines: 版本：1.2,
        // 包大小：35.4M and 更新时间：t.
        text_title.setText(   "版本："+mversion_name + "\n包大小："+mtotalSizeMB+"M" +" \n更新时间："+mupdate_time);

        GLog.i("mversion_desc:"+mversion_desc);
        if(TextUtils.isEmpty(mversion_desc)){
            mversion_desc="暂无";
        }
        text.setText(mversion_desc);


        myProgressBar =(ProgressBar) findViewById(R.id.gsdk_gameupdate_progress_bar);
        progressText = (TextView) findViewById(R.id.gsdk_gameupdate_progress_text);

        button = (Button) findViewById(R.id.gsdk_gameupdate_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first; only then is the button hidden and the progress views
                // shown in its place.
                mcallback.onResult(true);

                button.setVisibility(View.GONE);
                myProgressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // Tints only the progress layer of the bar's LayerDrawable and leaves the
                // background layer; the cast requires the layout's progress drawable to be
                // layered.
                LayerDrawable drawable = (LayerDrawable) myProgressBar.getProgressDrawable();
                Drawable d = drawable.findDrawableByLayerId(android.R.id.progress);
                d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#F66A53"), PorterDuff.Mode.SRC_IN));
            }
        });
        progressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mprogressText = progressText.getText().toString();
                GLog.i("progressText ="+mprogressText);
                // Only text containing 下载异常 triggers a retry, so taps during normal progress, when
                // the text is a percentage, do nothing.
                if(mprogressText.contains("下载异常")){
                    mcallback.onResult(true);
                }
            }
        });
    }

    // 处理下载进度和提示文字的界面更新
    static Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Message 1 carries the downloaded and total sizes in arg1 and arg2. For example,
                // 512 of 2048 gives 512*100/2048 = 25.0, shown as 25%. A total of 0 shows 0%
                // instead of dividing by zero.
                case 1:
                    if(progressText != null && myProgressBar != null){
                        Integer mdownloadSize = message.arg1;
                        Integer mtotalSize = message.arg2;
                        float progress = 0;
                        if(mtotalSize ==0){
                            progress=0;
                        }else{
                            progress = mdownloadSize *100.0f /mtotalSize;
                        }
                        myProgressBar.setProgress((int) progress);
                        progressText.setText((int) progress+"%");
                    }
                    break;
                // Message 2 carries a status string in obj, which replaces the percentage text.
                case 2:
                    if(progressText != null && myProgressBar != null){
                        String status=(String) message.obj;
                        progressText.setText( status);
                    }
                    break;
                default:
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and that method does
            // nothing by default.
            return false;
        }
    });

    public static void sendHand(Integer mdownloadSize, Integer mtotalSize){
        // obtainMessage takes int arguments, so the two Integers are unboxed here and a null
        // argument throws.
        mHandler.sendMessage(mHandler.obtainMessage(1,mdownloadSize,mtotalSize));
    }
    public static void sendHandText(String text){
        // The text is posted rather than set directly, so the views are updated on the looper
        // thread the handler was created on.
        Message msg = new Message();
        msg.what =2;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }
}
