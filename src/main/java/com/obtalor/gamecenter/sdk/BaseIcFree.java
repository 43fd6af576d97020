/*
 * Ranking client that sends each request as a JSON POST through HttpClientUtil.postValid, each to
 * its own endpoint on one host. Every method returns the reply text unchanged, or an empty string
 * when building or sending the request throws. Callers therefore cannot tell a failed call from an
 * empty reply.
 */
package com.obtalor.gamecenter.sdk;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.ICFree;

import org.json.JSONObject;

public class BaseIcFree implements ICFree {
    /**
     * Posts an empty JSON object, since this request needs no fields.
     */
    @Override
    public String getConfig(){
        JSONObject params = new JSONObject();
        try{
            String url = "https://lcfree.gameapi.example/rnk/lr";
            return HttpClientUtil.postValid(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * start and limit are sent as given, with no range check.
     */
    @Override
    public String getRanksT(String rankType,int startRank,int limit){
        JSONObject params = new JSONObject();
        try{
            params.put("type", rankType);
            params.put("start", startRank);
            params.put("limit", limit);
            String url = "https://lcfree.gameapi.example/rnk/gr";
            return HttpClientUtil.postValid(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * nearLimit is sent under the key near_num.
     */
    @Override
    public String getNearRank(String rankType,int nearLimit){
        JSONObject params = new JSONObject();
        try {
            params.put("type", rankType);
            params.put("near_num", nearLimit);
            String url = "https://lcfree.gameapi.example/rnk/rr";
            return HttpClientUtil.postValid(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * Sends the same five fields as increaseScore; the two differ only in endpoint, and time is
     * sent as a long number.
     */
    @Override
    public String submitScore(String rankType,int score,String ext,long time,String nonce){
        JSONObject params = new JSONObject();
        try {
            params.put("type", rankType);
            params.put("score", score);
            params.put("ext", ext);
            params.put("time", time);
            params.put("nonce", nonce);
            String url = "https://lcfree.gameapi.example/rnk/as";
            return HttpClientUtil.postValid(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }
    /**
     * Same body as submitScore, posted to a different endpoint.
     */
    @Override
    public String increaseScore(String rankType,int score,String ext,long time,String nonce){
        JSONObject params = new JSONObject();
        try {
            params.put("type", rankType);
            params.put("score", score);
            params.put("ext", ext);
            params.put("time", time);
            params.put("nonce", nonce);
            String url = "https://lcfree.gameapi.example/rnk/is";
            return HttpClientUtil.postValid(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }
}
