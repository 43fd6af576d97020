/*
 * Completes missed orders on a background thread. For game ids 50011, 307 and 340 it reports the
 * transaction numbers straight to the SDK. For other games it first posts the developer order
 * numbers to the server and reports completion only when the reply has status 1, then forwards the
 * product ids to Unity.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.sdk.base.GLog;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class vivoorderUtils {

    /**
     * Returns at once and the work runs on a new thread, so callers get no result. A JSONException
     * from the reply is only printed.
     */
    public static void sendPayResult(final Context context, final List orderidinfo, final List vivoorderinfo, final List<OrderResultInfo> orders) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                if ("50011".equals(PaymentJoy.getgameid())||"307".equals(PaymentJoy.getgameid())||"340".equals(PaymentJoy.getgameid())) {
                    VivoUnionSDK.reportOrderComplete(vivoorderinfo, true); //SDK上传漏单接口

                }else {
                    JSONObject js = new JSONObject();
                        // dataToString turns the developer order numbers into one pipe-separated
                        // string for the request body.
                        js.put("orders", dataToString(orderidinfo)); //将补单的所有订单号传给服务器（多个订单号用|隔开）
                        String url = "https://netapi.vendor-api.example/user/clientReplacementv2"; //客户端补单接口
                        String orderinfo = HttpClientSupport.post2(url, js);

                        // A reply that is not a JSON object with an int status throws
                        // JSONException and skips the completion report.
                        JSONObject respJson = new JSONObject(orderinfo);
                        int status = respJson.getInt("status");
                        if (status == 1) {  //服务器确认可补单，通知vivo已完成补单
                            VivoUnionSDK.reportOrderComplete(vivoorderinfo, true);

                            // When this check passes, the server's product_ids string is sent to
                            // the Unity object SDKLinkUI through the MissionOrders message.
                            if (!PaymentJoy.getgameid().equals("307")) {
                                String info = respJson.getJSONObject("data").optString("product_ids");
                                GLog.i("其他游戏补单json=" + info);
                                UnityPlayer.UnitySendMessage("SDKLinkUI", "MissionOrders", info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    /**
     * Joins items with a pipe: [A1, B2, C3] gives A1|B2|C3. An empty list gives an empty string,
     * and a null element appears as null.
     */
    private static String dataToString(List list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(list.get(i));
        }

        return sb.toString();
    }
}
