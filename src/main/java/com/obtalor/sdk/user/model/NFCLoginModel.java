/*
 * Plain holder for a login outcome: a success flag, a plat string and the raw JSON response.
 */
package com.obtalor.sdk.user.model;

import org.json.JSONObject;

public class NFCLoginModel {
    public boolean success;
    public String plat;
    public JSONObject loginResp;
}
