/*
 * Carries one ad request's unit, app ids, ad type, channel and banner placement to the channel
 * code; because revert is transient, a copy read back from the Intent extra has revert null.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad request; travels to the ad screens as the Serializable extra "ad_item" (revert goes
 * beside it as a string).
 */
public class BiddingItem implements Serializable {
    public String appUnit;
    public String appId;
    public String appKey;
    public PushType type;
    public ChannelType plat;
    /** Echoed back to Unity with every result of this request. */
    public transient JSONObject revert;
    public boolean bottom;
    /** -1 = no banner background. */
    public int bgColor = -1;
    public int offsetX;
    public int offsetY;
}
