/*
 * Chat client with the same two requests as Chat307 but sent to a different host; each returns the
 * reply text, or an empty string on any exception.
 */
package com.obtalor.gamecenter.sdk;

import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.IChat;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class Chat50011 implements IChat {
    /**
     * The count is sent as buy_num with no validation.
     */
    @Override
    public String buyChatNum(int num) {
        JSONObject params = new JSONObject();
        try{
            params.put("buy_num", num);
            String url = "https://accapi.gameapi.example/chat/hby";
            return HttpClientSupport.postL(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * The text is sent as msg unchanged, with no length or emptiness check.
     */
    @Override
    public String sendChatMsg(String msg) {
        JSONObject params = new JSONObject();
        try{
            params.put("msg", msg);
            String url = "https://accapi.gameapi.example/chat/sht";
            return HttpClientSupport.postL(url, params);
        }catch(Exception e){
            Log.printStackTrace(e);
            return "";
        }
    }
}
