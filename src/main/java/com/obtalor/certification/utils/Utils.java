/*
 * Static helpers: a form poster that merges fixed client fields with caller fields into a JSON
 * body, a cached check of manifest metadata plus channel id, a date string, a Unity dialog notice,
 * and a background fetch whose result is saved through SharedPreferencesTimeManager.
 */
package com.obtalor.certification.utils;

import com.obtalor.certification.preventaddition.SharedPreferencesTimeManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.support.utils.HttpClientSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Utils {
    /**
     * Set only once isBHPackage finds a match; a false result is never cached, so a non-matching
     * check repeats on every call.
     */
    private static boolean isBH = false;
    /**
     * Returns the raw reply of HttpClientSupport.post2, or an empty string if anything throws. A
     * false bindDevice sends online and a true one sends single. Caller entries are added last, so
     * they override the defaults: a caller type of x replaces online or single.
     */
    public static String uploadparams1(String url,boolean bindDevice,HashMap<String,String> map){
        String backinfo = "";
        try {
            HashMap<String,String> updataMap = new HashMap<String,String>();
            if(!bindDevice){
                updataMap.put("gameType","online");
                updataMap.put("type","online");
            }else{
                updataMap.put("gameType","single");
                updataMap.put("type","single");
            }
            updataMap.put("phoneType","android");
            updataMap.put("is_ios","0");
            if(map !=null){
                updataMap.putAll(map);
            }

            JSONObject params = new JSONObject();
            Iterator<String> keys = updataMap.keySet().iterator();
            while(keys.hasNext()){
                String k = keys.next();
                String v = updataMap.get(k);
                try{
                    params.put(k, v);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            backinfo = HttpClientSupport.post2(url, params);

        }catch (Throwable e){
            e.printStackTrace();
        }
        return backinfo;
    }

    /**
     * 判断是否是版号包
     */
    public static boolean isBHPackage(){
        if(isBH){
            return true;
        }
        boolean result = false;
        GLog.i("判断是否是版号包");
        // The int metadata is turned into a string so it can be compared with "1"; both this flag
        // and the channel id must match.
        String bhpackagetag = ""+Sysgetter.getIntMetaData(SDKConfig.getActivity(),"BHPackage");
        if("1".equals(bhpackagetag)){
            GLog.i("mainfest中配置了版号");
            if("0002984".equals(GameBaseConfig.getInstance().getChannelId())){
                GLog.i("是版号包");
                result = true;
                isBH = true;
            }
        }
        return result;
    }
    public static String getdate(){
        // Formats the current time in the device's default time zone as year-month-day.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date());
    }

    public static void setDialogTag(String code){
        UnityHelper.sendMessageToUnity("SDKDialogShow",code);
    }

    public static void getHolidaydata(){
        // Runs on a new thread and returns at once, so callers cannot tell when or whether the
        // data was saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String holidaydata = NetUtils.request("https://real.gameapi.example/auth/getHolidays","","post");
                    JSONObject respJson = new JSONObject(holidaydata);
                    // Only a status of 1 stores the data; a missing field or non-JSON reply throws
                    // and is only logged.
                    if(respJson.getInt("status") == 1){
                        String datainfo = respJson.getString("data");
                        SharedPreferencesTimeManager.savePreventPlayedTime(datainfo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
