/*
 * Activity that loads and shows a vivo splash ad for the BiddingItem sent by VIVOBid.showOpenAd.
 * onCreate makes a vertical container the content view, restores the item and its revert JSON from
 * the intent, and calls initSplash. initSplash sets the fetch timeout and orientation, creates the
 * splash ad and loads it, and the ready splash view goes into the container. Failure, skip,
 * time-out and any setup exception each report through VIVOBid and finish the activity.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoSplashActivity extends Activity {

    public UnifiedVivoSplashAd vivoSplashAd;
    private AdParams adParams;
    private LinearLayout mSplashContainer;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout vg = new LinearLayout(this);
        vg.setOrientation(LinearLayout.VERTICAL);
        setContentView(vg);
        mSplashContainer = vg;
        Intent intent = getIntent();
        // Same hand-off as the native activity: the serialized item, with its revert rebuilt from
        // the JSON string; a parse error is only printed.
        BiddingItem item = (BiddingItem) intent.getSerializableExtra("ad_item");
        String json = intent.getStringExtra("revert");
        try {
            item.revert = new JSONObject(json);
            Logger.i("revert is " + item.revert);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initSplash(item);
    }

    public void initSplash(final BiddingItem item) {
        try {
            //初始化开屏广告对象。
            AdParams.Builder builder = new AdParams.Builder(item.appUnit);
            builder.setFetchTimeout(3000);
            //开屏广告拉取超时时间，单位 ms
            if (Utils.islandspace(mContext)) {
                Logger.i("vivoSplashAd islandspace");
                builder.setSplashOrientation(2); //横屏
            } else {
                builder.setSplashOrientation(1); //竖屏
            }

            adParams = builder.build();

            vivoSplashAd = new UnifiedVivoSplashAd(mContext, new UnifiedVivoSplashAdListener() {
                public void onAdReady(View splashView) {
                    // The SDK's splash view goes into the container set as the content view in
                    // onCreate.
                    mSplashContainer.addView(splashView);
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    // Failure is reported as a load result, and the activity closes.
                    VIVOBid.sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
                    finish();
                }

                @Override
                public void onAdClick() {

                }


                @Override
                public void onAdSkip() {
                    // Skipping and reaching the end of the display time both count as a successful
                    // play.
                    VIVOBid.sendPlayResult(true, "", item);
                    finish();
                }

                @Override
                public void onAdTimeOver() {
                    VIVOBid.sendPlayResult(true, "", item);
                    finish();
                }
            }, adParams);
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            // Any exception while building or loading the ad reports a play failure with a fixed
            // message and closes the activity.
            e.printStackTrace();
            VIVOBid.sendPlayResult(false, "开屏报错", item);
            finish();
        }

    }


}
