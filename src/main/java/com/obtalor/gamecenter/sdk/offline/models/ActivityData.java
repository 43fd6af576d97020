/*
 * Holds player values that are set one at a time through setters. toJson turns them into the
 * string of a JSON object with the keys score, data, dayCharge, totalPrice, level and dropCount.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * Player values the game hands over for the activity and mail pages.
 */
public class ActivityData {
    private int score;
    /**
     * The strings start empty, not null, so toJson writes "" when they were never set; the ints
     * default to 0.
     */
    private String data = "";
    private int dayCharge;
    private int totalPrice;
    private int level;
    private String dropCount = "";

    public void setScore(int score) {
        this.score = score;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDayCharge(int dayCharge) {
        this.dayCharge = dayCharge;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDropCount(String dropCount) {
        this.dropCount = dropCount;
    }

    /**
     * Reads the fields of the argument, not of the receiver, so callers may pass this or any other
     * instance. With a null argument the first put throws; the catch logs it and "{}" is returned.
     */
    public String toJson(ActivityData activityData) {
        JSONObject json = new JSONObject();
        try {
            json.put("score", activityData.score);
            json.put("data", activityData.data);
            json.put("dayCharge", activityData.dayCharge);
            json.put("totalPrice", activityData.totalPrice);
            json.put("level", activityData.level);
            json.put("dropCount", activityData.dropCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
