/*
 * Connects the vivo ad SDK to the bidding framework. doInitSDK sets up the SDK only on vivo or BBK
 * devices. loadAd and showAd send each BiddingItem, by its type, to a per-format load and show
 * method, and destroyAd tears down float icons. The interstitial, plugin-video, reward-video and
 * float-icon loaders create an SDK ad object for item.appUnit, start its load and keep it with
 * Redis.setKey, so the matching show method can fetch it with Redis.getKey under the same appUnit;
 * banners are kept in BannerManager instead. Splash and native-template ads are handed to
 * VivoSplashActivity and VivoNativeAdActivity. SDK callbacks are turned into the base class's
 * load, play, display and close reports, and showBanner relies on the handler made in doInitSDK,
 * so initialisation must come first.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.games.gp.sdks.newad.FloatIconManager;
import com.obtalor.sdk.base.ParamManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VIVOBid extends BaseBid {

    private static VIVOBid Instance = new VIVOBid();

    public static VIVOBid getInstance() {
        return Instance;
    }

    /**
     * Built in doInitSDK on the calling thread's looper; showBanner posts its polling runnable
     * here, so it is null until doInitSDK has run.
     */
    private static Handler mHandler = null;

    /**
     * Compares the manufacturer in lower case: "vivo X" gives true because it starts with vivo,
     * "BBK" gives true because it contains bbk, and "Xiaomi" gives false; a null or empty
     * manufacturer returns false before toLowerCase is reached.
     */
    private static boolean isVivoPhone() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        if (Build.MANUFACTURER.toLowerCase().contains("bbk")
                || Build.MANUFACTURER.toLowerCase().startsWith("vivo")) {
            return true;
        }
        return false;
    }

    @Override
    public void doInitSDK(String appID, String appKey, String licenseContent) {
        // When this parameter is missing or empty, initAdClickPlug is not called and the
        // click-plug helpers stay unset.
        String clickPlug = ParamManager.getParamsKey("importantAction", "");
        if (!TextUtils.isEmpty(clickPlug)) {
            initAdClickPlug(clickPlug);
        }
        // Created on both branches, so banner polling has a handler after initialisation even on a
        // non-vivo device.
        mHandler = new Handler();
        // On vivo devices the SDK is initialised with the application and success is reported 3000
        // ms later on the main thread; on other devices failure is reported at once and
        // VivoAdManager is not touched.
        if (isVivoPhone()) {
            VivoAdManager.getInstance().init(getActivity().getApplication(), appID);
            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        sendInitResult(true);
                    }
                },
                3000); //需要延迟几秒
        } else {
            Logger.i("非vivo手机 不初始化");
            sendInitResult(false);
        }
    }

    @Override
    public boolean hasType(PushType pushType) {
        // These seven types are the same ones loadAd and showAd dispatch; any other type returns
        // false here, and passing it to loadAd or showAd does nothing.
        switch (pushType) {
            case AD:
            case NativeTemplate:
            case OpenAD:
            case Video:
            case Banner:
            case PluginVideo:
            case FloatIcon:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadAd(final BiddingItem item) {
        // NativeTemplate and OpenAD do not preload: their handlers report success at once, and
        // OpenAD also starts the splash screen straight away.
        switch (item.type) {
            case AD:
                loadScreen(item);
                break;
            case NativeTemplate:
                loadNativeSelfRender(item);
                break;
            case OpenAD:
                loadOpenAd(item);
                break;
            case Video:
                loadVideo(item);
                break;
            case Banner:
                loadBanner(item);
                break;
            case PluginVideo: //插屏方式播放视频
                loadPluginVideo(item);
                break;
            case FloatIcon:
                loadFloatIcon(item);
                break;
        }
    }

    /**
     * Interstitial image ad. The listener reports load success or failure, and closing reports a
     * successful play followed by the close event, in that order.
     */
    private void loadScreen(final BiddingItem item) {
        AdParams.Builder imageBuilder = new AdParams.Builder(item.appUnit);

        UnifiedVivoInterstitialAd vivoInterstitialAd = new UnifiedVivoInterstitialAd(getActivity(),
            imageBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            public void onAdReady() {
                sendLoadResult(true, 1, "", item);
            }

            public void onAdClick() {
                // Click and show also drive the click-plug helpers, which the plugin-video loader
                // does not call.
                doAdClickPlug();
            }

            public void onAdClose() {
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }

            public void onAdFailed(VivoAdError vivoAdError) {
                sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
            }

            public void onAdShow() {
                sendDisplayEvent(item);
                showAdClickPlug("vivo", "1");
            }
        });
        vivoInterstitialAd.loadAd();

        // Stored under appUnit right after loadAd so showScreen can find it; storing does not wait
        // for onAdReady, so a stored object is not proof that the ad is ready.
        Redis.setKey(item.appUnit, vivoInterstitialAd);
    }

    /**
     * Uses the same interstitial class as loadScreen, but loads with loadVideoAd and is played by
     * showVideoAd in showPluginVideo; a video error here is reported as a load failure, not a play
     * failure.
     */
    private void loadPluginVideo(final BiddingItem item) {
        AdParams.Builder imageBuilder = new AdParams.Builder(item.appUnit);
        UnifiedVivoInterstitialAd vivoInterstitialAd = new UnifiedVivoInterstitialAd(getActivity(),
            imageBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            public void onAdReady() {
                sendLoadResult(true, 1, "", item);
            }

            public void onAdClick() {
            }

            public void onAdClose() {
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }

            public void onAdFailed(VivoAdError vivoAdError) {
                sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
            }

            public void onAdShow() {
                sendDisplayEvent(item);
            }
        });
        vivoInterstitialAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoCached() {

            }
        });
        vivoInterstitialAd.loadVideoAd();

        Redis.setKey(item.appUnit, vivoInterstitialAd);
    }

    /**
     * Rewarded video. onRewardVerify reports a successful play, and onAdClose reports a failed
     * play before the close event, so a viewing that earns the reward yields both results, true
     * first.
     */
    private void loadVideo(final BiddingItem item) {
        AdParams.Builder builder = new AdParams.Builder(item.appUnit);

        UnifiedVivoRewardVideoAd vivoVideoAd = new UnifiedVivoRewardVideoAd(getActivity(),
            builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Logger.i("onAdReady");
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onRewardVerify() {
                Logger.i("onRewardVerify");
                sendPlayResult(true, "", item);
            }

            @Override
            public void onAdShow() {
                Logger.i("onAdShow");
            }

            @Override
            public void onAdClose() {
                Logger.i("onAdClose");
                sendPlayResult(false, "", item);
                sendCloseEvent(item);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.i("onAdFailed");
                sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
            }

            @Override
            public void onAdClick() {
                Logger.i("onAdClick");
            }

        });
        vivoVideoAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {
                // The display event is sent when the video starts rather than from onAdShow, which
                // only logs.
                Logger.i("onVideoStart");
                showAdClickPlug("vivo", "3");
                sendDisplayEvent(item);
            }

            @Override
            public void onVideoPause() {
                Logger.i("onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Logger.i("onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger.i("onVideoError");
                if (vivoAdError.getCode() != 40220) { //错误码 40220 不返回播放失败
                    // Other codes are sent as a play failure with the code and message joined by
                    // four underscores; for example, code 5 with message "x" gives "5____x".
                    sendPlayResult(false, vivoAdError.getCode() + "____" + vivoAdError.getMsg(),
                        item);
                }
            }

            @Override
            public void onVideoCompletion() {
                Logger.i("onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                Logger.i("onVideoCached");
            }

        });
        vivoVideoAd.loadAd();
        Redis.setKey(item.appUnit, vivoVideoAd);
    }

    /**
     * Reports success before starting VivoSplashActivity, so this result does not wait on the
     * splash SDK; failures there are reported later from the activity.
     */
    private void loadOpenAd(final BiddingItem item) {
        //不预加载，直接返回加载成功
        sendLoadResult(true, 1, "", item);
        //开屏直接展示
        showOpenAd(item);
    }

    /**
     * The real load happens in VivoNativeAdActivity, which showNativeSelfRender starts.
     */
    private void loadNativeSelfRender(final BiddingItem item) {
        //不预加载，直接返回加载成功
        sendLoadResult(true, 1, "", item);
    }

    /**
     * Banners are not stored with Redis: the ready view is kept in BannerManager under appUnit,
     * where showBanner looks for it.
     */
    private void loadBanner(final BiddingItem itemNow) {
        AdParams.Builder builder = new AdParams.Builder(itemNow.appUnit);
        //Banner广告刷新间隔（单位：秒）
        builder.setRefreshIntervalSeconds(30);
        UnifiedVivoBannerAd vivoBannerAd =
            new UnifiedVivoBannerAd(AdAPIV2.getActivity(), builder.build(),
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdReady(View adView) {
                        // Reports load success with code 0, where the interstitial and video
                        // loaders use 1. The view is registered and added to the banner container
                        // hidden, so it appears only when shown later.
                        sendLoadResult(true, 0, "", itemNow);
                        BannerManager.setBannerStatus(itemNow.appUnit, true);
                        BannerManager.setBannerView(itemNow.appUnit, adView);
                        adView.setVisibility(View.INVISIBLE);
                        BannerManager.getBannerContainer().addView(adView);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(),
                            itemNow);
                        // Clearing the status stops the showBanner polling loop at its next check.
                        BannerManager.setBannerStatus(itemNow.appUnit, false);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        sendCloseEvent(itemNow);

                        // Removing and clearing the stored view makes the next showBanner start a
                        // fresh load.
                        BannerManager.rmBannerView(BannerManager.getBannerView(itemNow.appUnit));
                        BannerManager.setBannerView(itemNow.appUnit, null);
                    }
                });
        //load广告
        vivoBannerAd.loadAd();
    }

    /**
     * Float icon. Showing records the item as FloatIconManager's current item and closing clears
     * it, so the manager follows the icon on screen.
     */
    private void loadFloatIcon(final BiddingItem item) {
        AdParams adParams = new AdParams.Builder(item.appUnit).build();

        UnifiedVivoFloatIconAd unifiedVivoFloaticonAd =
            new UnifiedVivoFloatIconAd(AdAPIV2.getActivity(), adParams,
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        sendLoadResult(true, 0, "", item);
                    }

                    @Override
                    public void onAdShow() {
                        sendDisplayEvent(item);
                        FloatIconManager.setCurDisplayItem(item);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        sendLoadResult(false, vivoAdError.getCode(), vivoAdError.getMsg(), item);
                    }

                    @Override
                    public void onAdClose() {
                        sendCloseEvent(item);
                        FloatIconManager.setCurDisplayItem(null);
                    }
                });

        unifiedVivoFloaticonAd.loadAd();
        Redis.setKey(item.appUnit, unifiedVivoFloaticonAd);
    }

    @Override
    public void showAd(final BiddingItem item) {
        // Dispatches the same seven types as loadAd; for the stored-object types, a show must
        // follow a load with the same appUnit.
        switch (item.type) {
            case AD:
                showScreen(item);
                break;
            case NativeTemplate:
                showNativeSelfRender(item);
                break;
            case OpenAD:
                showOpenAd(item);
                break;
            case Video:
                showVideo(item);
                break;
            case Banner:
                showBanner(item);
                break;
            case PluginVideo:
                showPluginVideo(item);
                break;
            case FloatIcon:
                showFloatIcon(item);
                break;
        }
    }


    private void showScreen(final BiddingItem itemDisplay) {
        // The cast assumes the object stored under this appUnit came from loadScreen or
        // loadPluginVideo; a missing object is only logged, and no play result is sent.
        UnifiedVivoInterstitialAd vivoInterstitialAd =
            (UnifiedVivoInterstitialAd) Redis.getKey(itemDisplay.appUnit);
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showAd();
        } else {
            Logger.e("vivoInterstitialAd is null");
        }
    }

    private void showPluginVideo(final BiddingItem itemDisplay) {
        // Plays the video loaded by loadPluginVideo in the current AdAPIV2 activity; a missing
        // object is only logged.
        UnifiedVivoInterstitialAd vivoInterstitialAd =
            (UnifiedVivoInterstitialAd) Redis.getKey(itemDisplay.appUnit);
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showVideoAd(AdAPIV2.getActivity());
        } else {
            Logger.e("vivoInterstitialAd is null");
        }
    }

    private void showVideo(final BiddingItem itemDisplay) {
        // Fetches the reward ad stored by loadVideo; when it is missing, only an error is logged
        // and no result is sent.
        UnifiedVivoRewardVideoAd vivoVideoAd =
            (UnifiedVivoRewardVideoAd) Redis.getKey(itemDisplay.appUnit);
        if (vivoVideoAd != null) {
            vivoVideoAd.showAd(getActivity());
        } else {
            Logger.e("vivoVideoAd is null");
        }
    }

    private void showOpenAd(final BiddingItem item) {
        // The item travels in the intent as a Serializable extra, while its revert JSON travels
        // apart as a string and is rebuilt in the activity's onCreate. Revert is cleared before
        // sending, which also leaves the caller's item without it.
        Intent intent = new Intent(getActivity(), VivoSplashActivity.class);
        String json = item.revert.toString();
        item.revert = null;
        intent.putExtra("revert", json);
        intent.putExtra("ad_item", item);
        getActivity().startActivity(intent);
    }

    private void showNativeSelfRender(final BiddingItem item) {
        // Same hand-off as showOpenAd, but to VivoNativeAdActivity, which does its own loading.
        Intent intent = new Intent(getActivity(), VivoNativeAdActivity.class);
        String json = item.revert.toString();
        item.revert = null;
        intent.putExtra("revert", json);
        intent.putExtra("ad_item", item);
        getActivity().startActivity(intent);
    }

    /**
     * When no view is ready yet, this starts one load and checks again every 1500 ms: it shows the
     * view once it has come, and stops when the load fails.
     */
    private void showBanner(final BiddingItem item) {
        resetBanner(ChannelType.vivo);
        View bannerView = BannerManager.getBannerView(item.appUnit);
        if (bannerView == null) {
            // Counts as not failed until the load answers; onAdFailed sets it false.
            BannerManager.setBannerStatus(item.appUnit, true);
            loadBanner(item);
            // Polling example: at 1500 ms, if the view has arrived, showBanner runs again and
            // takes the display branch. If it is still absent and the status is true, the same
            // runnable is posted for another 1500 ms. Once onAdFailed sets the status to false,
            // polling stops without showing anything.
            mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BannerManager.getBannerView(item.appUnit) != null) {
                            showBanner(item);
                        } else if (BannerManager.getBannerStatus(item.appUnit)) {
                            mHandler.postDelayed(this, 1500);
                        }
                    }
                },
                1500);
        }

        // Adding only a view with no parent avoids the exception Android throws when a view that
        // already has a parent is added elsewhere.
        if (bannerView != null && bannerView.getParent() == null) {
            BannerManager.addBannerView(bannerView, item);
            bannerView.requestFocus();
        }

        // configBanner runs on every call that finds a view, even when the view was already
        // attached.
        if (bannerView != null) {
            configBanner(item);
        }
    }

    private void showFloatIcon(final BiddingItem item) {
        // The offsets from the item are passed to the SDK's showAd; if nothing was stored, a play
        // failure is reported instead of only logging.
        Logger.i("x:" + item.offsetX + ",y:" + item.offsetY);
        UnifiedVivoFloatIconAd unifiedVivoFloaticonAd =
            (UnifiedVivoFloatIconAd) Redis.getKey(item.appUnit);
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.showAd(getActivity(), item.offsetX, item.offsetY);
            return;
        }

        sendPlayResult(false, "UnifiedVivoFloatIconAd is null", item);
    }

    @Override
    public void destroyAd(BiddingItem item) {
        // Only float icons are destroyed; every other type is ignored.
        switch (item.type) {
            case FloatIcon:
                destroyFloatIcon(item);
                break;
        }
    }

    /**
     * Destroys the stored icon and clears FloatIconManager's current item; with nothing stored, it
     * does nothing.
     */
    private void destroyFloatIcon(final BiddingItem item) {
        UnifiedVivoFloatIconAd unifiedVivoFloaticonAd =
            (UnifiedVivoFloatIconAd) Redis.getKey(item.appUnit);
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.destroy();
            FloatIconManager.setCurDisplayItem(null);
            Logger.i("UnifiedVivoFloatIconAd destroy");
        }
    }
}
