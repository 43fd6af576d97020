/*
 * Builds the common JSON parameter set for requests. It starts from ParamControl.getParams() and
 * adds app and channel ids, device, locale, install and time fields. Each put sits in its own try
 * block, so one failing source leaves the other fields in place. Pairs saved as a JSON object
 * under "baseParam" are merged last and overwrite any key of the same name.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.OaidUtils;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.obtalor.sdk.base.utils.Utils;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class BasicParams {
    public static JSONObject getBasicParams() {
        Context mContext = SDKConfig.getApp();

        JSONObject result = ParamControl.getParams();
        try {
            result.put("app_id", GameBaseConfig.getInstance().getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("channel_id", GameBaseConfig.getInstance().getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("oaid", OaidUtils.getOaid(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            result.put("country", Locale.getDefault().getCountry());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // time is the device clock in milliseconds at the moment the map is built.
            result.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("versionCode", GameUtil.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("androidid", TelephonyUtil.getAndroidId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("mobile", android.os.Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("brand", android.os.Build.BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // sdk_ver and net_type are fixed string values, not read from the device.
            result.put("sdk_ver", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("install_ts", Utils.getFirstInstallTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("net_type", 1 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("AndroidSystem", Build.VERSION.RELEASE + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Class.forName throws when that class is not on the classpath, which skips both track
            // fields. When it is present, track is "1", and track_channel is added only for a
            // non-empty channel id.
            Class.forName("com.bytedance.hume.readapk.HumeSDK");
            String track_channel = Utils.getTTchannelID();
            result.put("track", "1");
            if (!TextUtils.isEmpty(track_channel)) {
                result.put("track_channel", Utils.getTTchannelID());
            }
        } catch (Exception e) {

        }
        try {
            // The saved overrides are applied after every other field. getString turns each value
            // into a string, so a saved {"app_id":5} replaces the numeric app_id with "5". A parse
            // error stops the merge, but keys merged before the error stay in place.
            String info = SharePreSaver.get(SDKConfig.getActivity(), "baseParam", "");
            if (!TextUtils.isEmpty(info)) {
                JSONObject obj = new JSONObject(info);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = obj.getString(key);
                    result.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
