/*
 * Base for per-network ad bidders: subclasses start their SDK, load and show ads, and the base
 * class adds the plumbing around them. Each instance starts its SDK lazily on the first load and
 * queues loads on a one-count latch until the subclass calls sendInitResult. Load, show, close and
 * play outcomes go to Unity as JSON messages that carry the item's revert value back. The class
 * also wraps an optional click plugin found by reflection, and keeps banner state in
 * BannerManager's static fields so that one channel's banner can hide another's. A subclass that
 * never calls sendInitResult leaves every queued load blocked on a pool thread.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amc.interfaces.AMCCallback;
import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.UnityHelper;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public abstract class BaseBid {

    /**
     * Shared by all bidders and set only by the plugin's init callback. Showing and reporting
     * clicks both require it to be true.
     */
    private static boolean isinitAdClickPlugSuc = false;
    /**
     * A single map shared by every subclass and instance, because it is static.
     */
    private static HashMap<String, Object> cache = new HashMap<String, Object>();

    public abstract boolean hasType(PushType type);

    public abstract void loadAd(final BiddingItem item);
    public abstract void showAd(final BiddingItem item);
    public abstract void doInitSDK(String appId, String appKey, String userId);

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    protected static Object getCache(String key) {
        if (!cache.containsKey(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * Returns the fallback when the stored value is null or the key is missing. For example,
     * getCache("k", 0) returns 0 if "k" was never set.
     */
    static Object getCache(String key, Object obj) {
        Object o = getCache(key);
        if (o == null) {
            return obj;
        }
        return o;
    }

    protected static void setCache(String key, Object obj) {
        cache.put(key, obj);
    }

    /** latch */
    private CountDownLatch mInitLatch = new CountDownLatch(1);
    /** result of initialize */
    private boolean mInitializeResult = false;

    /** send initialize result */
    protected void sendInitResult(boolean result) {
        // Subclasses must call this once their SDK init finishes. The result is stored before
        // countDown, and a latch guarantees that writes made before countDown are visible to
        // threads returning from await, so waiting loads read the new value. Later calls overwrite
        // the result while the latch stays at zero.
        Logger.e("[" + getClass().getSimpleName() + "] Initialized:" + result);
        mInitializeResult = result;
        try {
            mInitLatch.countDown();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected static Activity getActivity() {
        return AdAPIV2.getActivity();
    }

    /**
     * load Ad
     * @param item
     */
    public void load(final BiddingItem item) {
        waitForInitialize(item.appId, item.appKey, new Runnable() {
            @Override
            public void run() {
                // callback
                if (mInitializeResult) {
                    // The runnable may be running on a pool thread after await, so loadAd is moved
                    // back to the UI thread.
                    AdAPIV2.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(item);
                        }
                    });
                } else {
                    // Reports init failure to Unity as a load failure with code -1.
                    sendLoadResult(false, -1, "init fail", item);
                }
            }
        });
    }

    /**
     * Does nothing by default; a subclass can override it.
     */
    public void destroyAd(final BiddingItem item) {

    }

    /**
     * If the latch is already at zero, the runnable runs right away on the caller's thread.
     * Otherwise a pool task blocks until init ends, and doInitSDK is posted to the UI thread with
     * an empty user id. Each call made while the latch is still at one posts another doInitSDK.
     */
    private void waitForInitialize(final String appId, final String appKey, final Runnable runnable) {
        if (mInitLatch.getCount() == 0) {
            runnable.run();
        } else {
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // wait for initialize result
                    try {
                        // If await is interrupted, the runnable still runs, and it sees the
                        // current result, which is false unless sendInitResult has already run.
                        mInitLatch.await();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    runnable.run();
                }
            });
            //init on UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doInitSDK(appId, appKey, "");
                }
            });
        }
    }

    /**
     * Builds {code, msg, revert} and sends it as onLoadSuccess or onLoadFail. The item must be
     * non-null, because item.revert is read.
     */
    public static void sendLoadResult(boolean result, int code, String message, BiddingItem item) {
        JSONObject js = new JSONObject();
        try {
            js.put("code", code);
            js.put("msg", message);
            js.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadSuccess", js.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadFail", js.toString());
        }
    }

    /**
     * Tells Unity that showing has started, always with code 1 and msg "1".
     */
    protected static void sendDisplayEvent(BiddingItem item) {
        JSONObject js = new JSONObject();
        try {
            js.put("code", 1);
            js.put("msg", "1");
            js.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onStartShow", js.toString());
    }

    public static void sendCloseEvent(BiddingItem item) {
        JSONObject js = new JSONObject();
        try {
            js.put("code", 1);
            js.put("msg", "1");
            js.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onClose", js.toString());
    }

    /**
     * Shorthand that reports an ecpm of 0.
     */
    public static void sendPlayResult(boolean result, String msg, BiddingItem item) {
        sendPlayResult(result, 0f, msg, item);
    }
    /**
     * Sends onPlaySuccess or onPlayFail. The code is always 1 whatever the result, so Unity tells
     * the two cases apart by message name.
     */
    public static void sendPlayResult(boolean result, float ecpm, String msg, BiddingItem item) {
        JSONObject js = new JSONObject();
        try {
            js.put("code", 1);
            js.put("msg", msg);
            js.put("ecpm",ecpm);
            js.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlaySuccess", js.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlayFail", js.toString());
        }
    }

    public static BaseBid getBid(ChannelType type) {
        return type.ChannelBid();
    }

    ////////////////////adClickPlug////////////////////
    public static void initAdClickPlug(String config) {
        // The reflection check runs on every call and is not cached. Without the plugin class
        // present, init is skipped.
        if (!ishasAdClickPlug()) {
            return;
        }
        AMCHelper.initialize(config, new AMCCallback() {
            @Override
            public void initOperator(String res) {
                // Only the string "1" marks success; any other value clears the flag.
                if (res.equals("1")) {
                    Logger.i("initAdClickPlug 初始化成功");
                    isinitAdClickPlugSuc = true;
                } else {
                    isinitAdClickPlugSuc = false;
                    Logger.i("initAdClickPlug 初始化失败");
                }
            }
        });
    }

    public static void showAdClickPlug(String ChannelType, String AdType) {
        showAdClickPlug(getActivity(), ChannelType, AdType);
    }

    public static void showAdClickPlug(Activity activity, String ChannelType, String AdType) {
        Logger.i("ishasAdClickPlug =" + ishasAdClickPlug() + "isinitAdClickPlugSuc=" + isinitAdClickPlugSuc);
        // Both checks must pass, otherwise the call silently does nothing.
        if (ishasAdClickPlug() && isinitAdClickPlugSuc) {
            Logger.i("showAdClickPlug=" + ChannelType + "_" + AdType);
            AMCHelper.onUserClick(activity, ChannelType, AdType);
        }
    }

    public static void doAdClickPlug() {
        if (!ishasAdClickPlug() || !isinitAdClickPlugSuc)
            return;
        Logger.i("doAdClickPlug");
        AMCHelper.onClickResult();
    }

    protected static boolean ishasAdClickPlug() {
        boolean hasplug = false;
        try {
            // The class counts as present only if it can be loaded. Only Exception is caught, so a
            // lookup failure raised as an Error is not caught here.
            Class.forName("com.amc.interfaces.AMCHelper");
            hasplug = true;
        } catch (Exception e) {
            hasplug = false;
        }
        return hasplug;
    }
    ///////////end adClickPlug///////////////

    /**
     * 隐藏之前的banner广告
     * @param plat 渠道id
     */
    protected static void resetBanner(ChannelType plat) {
        // Hides the previous banner only when a different, non-null channel owns it. For example,
        // if channel A owns unit "u1" and plat is B, u1's view goes GONE and both fields are
        // cleared. The fields are cleared only when the stored unit is non-empty.
        Logger.i("resetBanner: " + BannerManager.mCurrentUnit);
        if (BannerManager.mCurrentBannerChannel != plat && BannerManager.mCurrentBannerChannel != null) {
            String unit = BannerManager.mCurrentUnit;
            if (!TextUtils.isEmpty(unit)) {
                View viewTmp = BannerManager.getBannerView(unit);
                if (viewTmp != null) {
                    viewTmp.setVisibility(View.GONE);
                    Logger.i("隐藏Banner： " + unit + ", " +viewTmp);
                }
                BannerManager.mCurrentUnit = "";
                BannerManager.mCurrentBannerChannel = null;
            }
        }
    }

    protected static void configBanner(final BiddingItem item) {
        View container = BannerManager.getBannerContainer();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }

        // The banner view for item.appUnit must already exist, because it is used without a null
        // check.
        View bannerNow = BannerManager.getBannerView(item.appUnit);
        bannerNow.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerNow.getLayoutParams();
        if (item.bottom) {
            // remove rule
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // remove rule
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        bannerNow.setLayoutParams(lp);
        // Marks the view so it is laid out again on the next layout pass.
        bannerNow.forceLayout();

        // Records this channel as the owner, so that a later resetBanner from another channel
        // hides this unit.
        BannerManager.mCurrentBannerChannel = item.plat;
        BannerManager.mCurrentUnit = item.appUnit;

        // -1 means no color is set. Opaque white's int value is also -1, so it cannot be applied
        // through this field.
        if (item.bgColor != -1) {
            Logger.e("setBackgroundColor:" + container + " ==> " + item.bgColor);
            if (container != null) {
                container.setBackgroundColor(item.bgColor);
            }
        }

        View bannerView = BannerManager.getBannerView(item.appUnit);
        boolean status = BannerManager.getBannerStatus(item.appUnit);
        // Play success is reported only when the view exists and BannerManager reports a true
        // status for the unit; otherwise nothing is sent here.
        if (bannerView != null && status) {
            BannerManager.isBannerShown = true;
            BaseBid.sendPlayResult(true, "", item);
        }
    }
}
