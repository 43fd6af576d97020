/*
 * Builds a scrollable column of buttons that load and show vivo ads through a shared bidding
 * object, and also shows an exit floating ad and offers a location lookup. onCreate stores the
 * activity in the static mContext and in UnityPlayer.currentActivity, then init builds a
 * ScrollView around a vertical LinearLayout and calls dealAddButtons, which fills it through
 * addButton. Each load button puts a fresh VIVOBid into mBid and loads an item. Its matching show
 * button builds an item with the same unit and type and passes it to showLoaded, so a show only
 * works after its load. The static startLocation checks permission, then either uses the last
 * known location or registers locationListener; both paths end in getAddress, and onDestroy
 * removes the listener.
 */
package com.game.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.VIVOBid;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdHelper;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatExtraAdListener;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static so that the static startLocation and getAddress can reach a Context; both read it, so
     * they rely on onCreate having already set it.
     */
    protected static Activity mContext = null;

    /**
     * One params object is shared by every button addButton creates: full width, and only as tall
     * as its text.
     */
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );
    private ScrollView root = null;
    protected LinearLayout content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init so every view built there, and Unity code that reads currentActivity,
        // sees this activity.
        mContext = this;
        UnityPlayer.currentActivity = this;

        init();
    }


    /**
     * Replaced by each load button; show buttons act on whatever the last load created, and a show
     * tapped before any load does nothing.
     */
    private BaseBid mBid;

    /** A show button plays what the last load created; before any load it does nothing. */
    private void showLoaded(BiddingItem item) {
        if (mBid != null) {
            mBid.showAd(item);
        }
    }

    private void init(){
        LinearLayout viewRoot = new LinearLayout(mContext);
        viewRoot.setOrientation(LinearLayout.VERTICAL);

        root = new ScrollView(mContext);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Inside the vertical viewRoot, weight 1 lets the ScrollView take the leftover height even
        // though its own height is WRAP_CONTENT.
        scrollParams.weight = 1.f;
        root.setLayoutParams(scrollParams);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(contentParams);

        // Must run after content is created, because addButton adds each button to content; a
        // subclass overriding this method gets the same order.
        dealAddButtons();

        root.addView(content);
        viewRoot.addView(root);
        this.setContentView(viewRoot);
    }
    /**
     * Buttons come in load/show pairs for video, native template, splash and banner, followed by
     * one exit-ad button; they appear in the order they are added here.
     */
    protected void dealAddButtons(){
        addButton("加载视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new VIVOBid replaces whatever an earlier load stored, so after this tap
                // every show button acts on this video bid, even the ones for other ad types.
                mBid = new VIVOBid();
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_VIDEO_UNIT_ID";
                item.type = PushType.Video;
                item.appId = "YOUR_VIVO_VIDEO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                mBid.load(item);
            }
        });
        addButton("播放视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new item is built rather than reusing the loaded one; its unit, type, app id
                // and channel repeat those of the load button.
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_VIDEO_UNIT_ID";
                item.type = PushType.Video;
                item.appId = "YOUR_VIVO_VIDEO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                showLoaded(item);
            }
        });

        addButton("加载原生模板", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBid = new VIVOBid();
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_NATIVE_TEMPLATE_UNIT_ID";
                item.type = PushType.NativeTemplate;
                item.appId = "YOUR_VIVO_APP_ID";
                // Only the native template and splash items get an empty JSON revert; the video
                // and banner items leave it unset, both for load and for show.
                item.revert = new JSONObject();
                item.appKey = "";
                item.plat = ChannelType.vivo;
                mBid.load(item);
            }
        });
        addButton("播放原生模板", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_NATIVE_TEMPLATE_UNIT_ID";
                item.type = PushType.NativeTemplate;
                item.revert =new JSONObject();
                item.appId = "YOUR_VIVO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                showLoaded(item);
            }
        });

        addButton("加载开屏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBid = new VIVOBid();
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_SPLASH_UNIT_ID";
                item.type = PushType.OpenAD;
                item.appId = "YOUR_VIVO_APP_ID";
                item.revert = new JSONObject();
                item.appKey = "";
                item.plat = ChannelType.vivo;
                mBid.load(item);
            }
        });
        addButton("播放开屏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_SPLASH_UNIT_ID";
                item.revert = new JSONObject();
                item.type = PushType.OpenAD;
                item.appId = "YOUR_VIVO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                showLoaded(item);
            }
        });
        addButton("加载banner", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBid = new VIVOBid();
                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_BANNER_UNIT_ID";
                item.type = PushType.Banner;
                item.appId = "YOUR_VIVO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                // The banner load and show items both set bottom to true and bgColor to 0, so the
                // two items match.
                item.bottom=true;
                item.bgColor = 0;

                mBid.load(item);
            }
        });

        addButton("播放banner", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BiddingItem item = new BiddingItem();
                item.appUnit = "YOUR_BANNER_UNIT_ID";
                item.type = PushType.Banner;
                item.appId = "YOUR_VIVO_APP_ID";
                item.appKey = "";
                item.plat = ChannelType.vivo;
                item.bottom=true;
                item.bgColor = 0;

                showLoaded(item);
            }
        });

        addButton("退出浮层广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The exit floating ad goes straight to the vivo helper and does not use mBid or
               // any load step.
               showExitAD();
            }
        });
    }

    /**
     * 生成一个按钮
     *
     * @param text   按钮上的文字
     * @param listen 按钮点击回调
     * @return 创建的按钮
     */
    protected Button addButton(String text, View.OnClickListener listen) {
        // Each button is appended to content, so the screen lists them in call order; returning
        // the button lets a caller change it afterwards.
        Button button = new Button(this);
        button.setText(text);
        button.setLayoutParams(param);
        button.setOnClickListener(listen);
        content.addView(button);
        return button;
    }

    private void showExitAD() {
        // Every callback only logs; nothing here changes state or retries after onAdFailed.
        UnifiedVivoExitFloadAdHelper.showAd(this, new UnifiedVivoExitFloatExtraAdListener() {
            @Override
            public void onAdShow() {
                Logger.i("onAdShow");
            }

            @Override
            public void onAdClick(int i) {
                Logger.i("onAdClick");

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.i("onAdFailed" + vivoAdError.toString());

            }

            @Override
            public void onAdClose() {

                Logger.i("onAdClose");
            }
        });
    }

    /**
     * A single static listener is shared by every instance of the activity; it drops null fixes
     * and passes each new location to getAddress, and its other callbacks do nothing.
     */
    private static LocationListener locationListener = new LocationListener() {
        //当坐标发生变化的时候会调用这个函数
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                Logger.i("string" + string);
                getAddress(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    /**
     * Set only by startLocation, so onDestroy checks it for null when location was never started.
     */
    private static LocationManager m_locationManager;
      public static void startLocation(Context context) {
        //它的实例是可以通过Activity的getSystemService来获取
        m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true lists only enabled providers; GPS is chosen over network, and if neither is
        // enabled the provider stays empty.
        List<String> providers = m_locationManager.getProviders(true);
        // 默认的位置创建
        String m_provider = "";
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            m_provider = LocationManager.GPS_PROVIDER;
            Logger.i("is GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
           //如果是Network
          m_provider = LocationManager.NETWORK_PROVIDER;
          Logger.i("is network");
       }
        Logger.i("m_provider is mot null");
         //获取Location权限，在AndroidMainfest.xml文件中要添加权限Location
         if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request needs context to be an Activity, or the cast fails; after asking, the
            // method returns, and the permission callback below does not call it again, so
            // location is read only on a later call made once access is granted.
            ActivityCompat.requestPermissions(((Activity)context), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 100);
             Logger.i("checkSelfPermission");
             return;
         }
         // With no enabled provider there is nothing to ask.
         if (TextUtils.isEmpty(m_provider)) {
             return;
         }
         // A cached fix from the chosen provider is used straight away, so no listener is
         // registered when one exists.
         Location location = m_locationManager.getLastKnownLocation(m_provider);
         if (location != null) {
             Logger.i("location is not null");
             getAddress(location);
         } else {
             // Updates come every 3000 ms or after a 1 m move, delivered to locationListener until
             // the activity is destroyed.
             Logger.i("location is null");
             //设置每３秒获取一次位置信息
             m_locationManager.requestLocationUpdates(m_provider, 3000, 1, locationListener);
         }
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the static listener so it no longer gets updates after this activity is gone.
        if (m_locationManager != null) {
            m_locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        // The system can deliver empty results when the permission dialog is interrupted, so they
        // are ignored.
        if (grantResult.length == 0) return;
            switch (requestCode) {
                case 100: {
                    // Index 0 matches ACCESS_COARSE_LOCATION, the first permission in the array
                    // passed with request code 100.
                    int locationPermission = grantResult[0];
                }
            }
    }

    /**
     * Asks Geocoder for at most one address at the given coordinates. Any exception while creating
     * it or looking up the address is printed and leaves result null, which skips the address
     * logging below; the method then logs and returns strAddress, which nothing here assigns.
     */
    private static String getAddress(Location location) {
            List<Address> result = null;
            String strAddress = "";
            try {
                if (null != location) {
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                Logger.i(string);
                result = gc
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }} catch (Exception e) {
                e.printStackTrace();
            }
            // Logs the whole list and the first address line of the first match.
            if (null != result && !result.isEmpty()) {
                Logger.i("result =" + result.toString());
                Logger.i("result 111=" + result.get(0).getAddressLine(0));
            }
            if (null != result && !result.isEmpty() && result.get(0) != null) {
                Logger.i(strAddress);
            }
            Logger.i(strAddress);
            return strAddress;
        }
}
