/*
 * Static fields the game fills before an upload; toJson copies them under keys of the same names.
 */
package com.obtalor.gamecenter.sdk.pbase;

import org.json.JSONObject;

/**
 * The last run's values the game sets before uploadRankDataT.
 */
public class OldRankData {
    public static int score;
    public static int time;
    public static int distance;
    public static int deadRoadName;
    public static int baseScore;
    public static int otherScore;
    public static String data = "";

    /**
     * Package-private; SDKCommon.uploadRankDataT calls it on its worker thread, so it reads the
     * fields as they are when that thread runs.
     */
    static JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("score", score);
            json.put("time", time);
            json.put("distance", distance);
            json.put("deadRoadName", deadRoadName);
            json.put("baseScore", baseScore);
            json.put("otherScore", otherScore);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
