/*
 * Wraps the JSON of a 50011 login user and reads the uid and nickname from it, with empty strings
 * for missing keys.
 */
package com.obtalor.gamecenter.sdk.p50011;

import org.json.JSONObject;

/**
 * The user of a 50011 server login ("data.user" of the reply).
 */
public class AccUser {
    private JSONObject json;

    public static AccUser Parse(JSONObject json, int type) throws Exception {
        AccUser user = new AccUser();
        // Copies the input through its text, so later edits to the caller's object do not reach
        // this user.
        user.json = new JSONObject(json.toString());
        return user;
    }

    public String getUid() {
        return json.optString("uid", "");
    }

    public String getNickname() {
        return json.optString("nickname", "");
    }

    public void setNickname(String nickname) {
        try {
            json.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        // Returns the held object itself, so changes made to it show up in getUid and getNickname.
        return json;
    }
}
