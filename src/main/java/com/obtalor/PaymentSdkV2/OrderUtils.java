/*
 * Keeps a local JSON file that maps order ids to charge ids, for one game id only. It also
 * requests a new order from the server on a pool thread, posting the product fields plus any extra
 * parameters, and always hands the order id and the parsed response to the callback.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderUtils {
    /**
     * File name inside the app's private files directory.
     */
    private static String orderPath = "orderinfo.txt";

    public static void addOrderInfo(Context context, String orderId, String chargeId) {
        // Only game id "307" records orders; every other id returns without touching the file.
        if(!"307".equals(PaymentJoy.getgameid())){
            return;
        }
        String path = context.getFilesDir().getAbsolutePath();
        File tmpFile = new File(path);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        try {
            // Reads the whole file, adds one entry and writes it all back. A missing or unreadable
            // map starts empty, and a repeated orderId replaces its old chargeId.
            JSONObject tmpjson = FileUtil.readJSONObject(new File(tmpFile, orderPath));
            if (tmpjson == null) {
                tmpjson = new JSONObject();
            }
            tmpjson.put(orderId, chargeId);
            GLog.i("addOrderInfo=" + tmpjson.toString());
            FileUtil.writeJSONObject(new File(tmpFile.getAbsolutePath(), orderPath).getAbsolutePath(), tmpjson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Runs on a pool thread, and the callback fires on that thread. orderId stays null unless
     * status is 1, and result is null if the request or the parsing failed.
     */
    public static void requestOrder(final String url, final PayParam param, final JSONObject exParam, final GAction2<String,JSONObject> call){
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                String orderId = null;
                JSONObject result = null;
                try {
                    json.put("product_id", "" + param.chargeIndex);
                    json.put("amount", "" + param.price);
                    json.put("product_detail", param.chargeName);
                    // Only app id 342 adds this flag.
                    if("342".equals(""+ GameBaseConfig.getInstance().getAppId())) {
                        json.put("server_pay_flag", "2");
                    }
                    if(!TextUtils.isEmpty(param.activityId)){
                        json.put("activity_id", param.activityId);
                    }
                    if(!TextUtils.isEmpty(param.developerPayload)){
                        json.put("lt_developerPayload", param.developerPayload);
                    }
                    // Extra parameters are copied last, so a key such as "amount" here overwrites
                    // the value set above.
                    if (exParam != null) {
                        Iterator<String> it = exParam.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            String v = exParam.getString(k);
                            json.put(k, v);
                        }
                    }

                    String urlX = url;
                    if (!urlX.contains("https")) {
                        urlX = urlX.replace("http", "https");
                    }
                    GLog.i("url=" + urlX);
                    GLog.i("payJson=" + json);
                    PayLogManager.startOrider();
                    String ret = HttpClientSupport.post2(urlX, json);
                    GLog.i("orderinfo=" + ret);
                    result = new JSONObject(ret);
                    int result_status = result.getInt("status");
                    // Only status 1 yields an order id, which is taken from data.orderId and also
                    // recorded in the pay log.
                    if (result_status == 1) {
                        JSONObject data = result.getJSONObject("data");
                        orderId = data.getString("orderId");
                        PayLogManager.setOriderId(orderId);
                    }
                } catch (Throwable e) {
                    // Throwable is caught so that the callback below still runs after any failure.
                    e.printStackTrace();
                }
                call.onResult(orderId,result);
            }
        });

    }

}
