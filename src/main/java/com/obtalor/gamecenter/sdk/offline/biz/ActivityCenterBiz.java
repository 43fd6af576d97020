/*
 * Holds the activity-center entries in one eagerly created instance and hands them to Unity on
 * request.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;

import java.util.ArrayList;

import org.json.JSONArray;

public class ActivityCenterBiz {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ActivityCenterBiz _instance = new ActivityCenterBiz();

    public ArrayList<ActivityCenter> activityCenters = new ArrayList<ActivityCenter>();

    public static ActivityCenterBiz getInstance() {
        return _instance;
    }

    /**
     * Sends the activity list known so far to the Unity callback as a JSON array.
     */
    public static void SetOnGotActivityDataCallback(String callback) {
        // Copies the list as it is at call time; an empty list sends "[]".
        JSONArray list = new JSONArray();
        for (ActivityCenter center : getInstance().activityCenters) {
            list.put(center);
        }
        SingleAPI.sendMessageToUnity(callback, list.toString());
    }
}
