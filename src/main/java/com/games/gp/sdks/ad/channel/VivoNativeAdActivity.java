/*
 * Activity that loads and shows a vivo native express ad for the BiddingItem sent by
 * VIVOBid.showNativeSelfRender. onCreate restores the item and its revert JSON from the intent,
 * then initNative starts the load. When the ad is ready, showNativeADs lays an inflated dialog
 * over the screen and the ad view is placed in its content area. Load failure, the ad's close and
 * the back button each report through VIVOBid's static send methods; failure and close also finish
 * the activity.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoNativeAdActivity extends Activity {

    private Activity mContext;
    private ViewGroup mllContent;
    private VivoNativeAd mVivoNativeAd;
    private VivoNativeExpressView mVivoNativeView;

    private ViewGroup mNtWebSiteAdView;
    private View mConfirmView;
    private NativeResponse mNativeResponse;
    private NativeVideoView videoView;
    private RelativeLayout mainLayout;
    private ImageView mclose;
    private ViewGroup mNtAppDownloadAdView;

    private BiddingItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        Intent intent = getIntent();
        // The item arrives serialized under "ad_item" and its revert JSON under "revert"; a parse
        // error is only printed, so the activity carries on with whatever revert the deserialized
        // item holds.
        item = (BiddingItem) intent.getSerializableExtra("ad_item");
        String json = intent.getStringExtra("revert");
        try {
            item.revert = new JSONObject(json);
            Logger.i("revert is " + item.revert);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Loading starts at once; nothing is shown until onAdReady builds the overlay.
        initNative(item.appUnit);
    }

    private void initNative(String adsID) {
        AdParams.Builder builder = new AdParams.Builder(adsID);
        //模板广告宽度，单位 dp
        builder.setNativeExpressWidth(300);
        UnifiedVivoNativeExpressAd mVivoNativeAd =
            new UnifiedVivoNativeExpressAd(mContext, builder.build(),
                new UnifiedVivoNativeExpressAdListener() {
                    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                        Logger.i("load suc  ");
                        // showNativeADs must run first: it inflates the dialog through
                        // getConfirmDialog, which sets mclose and mllContent, both used on the
                        // next two lines.
                        showNativeADs();
                        mclose.setVisibility(View.GONE);
                        mllContent.addView(vivoNativeExpressView);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Failure is reported as a load result, and the activity closes.
                        VIVOBid.sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
                        finish();
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                        Logger.i("onAdShow ");
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {

                        // Closing the ad counts as a successful play, followed by the close event.
                        VIVOBid.sendPlayResult(true, "", item);
                        VIVOBid.sendCloseEvent(item);
                        finish();
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                        VIVOBid.doAdClickPlug();
                        Logger.i("onClick ");
                    }
                });

        //加载广告
        mVivoNativeAd.loadAd();
    }

    public void showNativeADs() {
        // 自画的弹窗
        mainLayout = new RelativeLayout(mContext);
        // A translucent black full-screen backdrop is added over the existing content, with the
        // dialog centred in it.
        mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(mainLayout, lp);
        mainLayout.setGravity(Gravity.CENTER);

        mConfirmView = getConfirmDialog();
        mainLayout.addView(mConfirmView);
    }

    /**
     * Converts dp to pixels by the display density and truncates: 300 dp at density 2.0 gives 600
     * px, and 1.5 dp at density 1.5 gives 2 px (2.25 truncated).
     */
    public static int dp2px(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private void setButton(Button btn_adInstall) {
        // Picks the button background from the response's app status: 0 gives the install
        // drawable, 1 the open drawable, and any other value the detail drawable. It reads
        // mNativeResponse, so that must be set first.
        int appStatus = mNativeResponse.getAPPStatus();
        switch (appStatus) {
            case 0:
                btn_adInstall.setBackgroundDrawable(getResources().getDrawable(
                    Utils.getId(mContext, "bg_install_btn", "drawable")));
                break;
            case 1:
                btn_adInstall.setBackgroundDrawable(getResources().getDrawable(
                    Utils.getId(mContext, "bg_open_btn", "drawable")));
                break;
            default:
                btn_adInstall.setBackgroundDrawable(getResources().getDrawable(
                    Utils.getId(mContext, "bg_detail_btn", "drawable")));
                break;
        }
    }

    private View getConfirmDialog() {
        // Inflated once and cached in mConfirmView, so later calls return the same view; the close
        // button starts hidden.
        if (mConfirmView == null) {
            int id = Utils.getId(mContext, "activity_native_stream", "layout");
            mConfirmView = View.inflate(mContext, id, null);
            mllContent = mConfirmView.findViewById(
                Utils.getId(mContext, "ll_content", "id"));
            mclose = mConfirmView.findViewById(
                Utils.getId(mContext, "vivo_close", "id"));
            mclose.setVisibility(View.GONE);
        }
        return mConfirmView;
    }

    @Override
    public void onBackPressed() {
        // The back button reports a successful play and a close event before the activity
        // finishes, the same pair as the ad's own close.
        VIVOBid.sendPlayResult(true, "", item);
        VIVOBid.sendCloseEvent(item);
        super.onBackPressed();
    }


}
