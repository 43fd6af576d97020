/*
 * Picks an implementation of each game-center interface by the app id in GameBaseConfig. Ids 307
 * and 50011 get their own classes; other ids get GameServiceCommon and GameCommonUser for service
 * and user, and null for alliance, PVP and chat. ICFree and ICFriend get BaseIcFree and
 * BaseIFriend for every id, bless and planet war exist only for 50011, and cloud archive only for
 * 307. Each non-null result is a new object, so callers needing shared state must keep the one
 * they got.
 */
package com.obtalor.gamecenter.sdk.tmp;

import com.obtalor.gamecenter.sdk.BaseIFriend;
import com.obtalor.gamecenter.sdk.BaseIcFree;
import com.obtalor.gamecenter.sdk.Chat307;
import com.obtalor.gamecenter.sdk.Chat50011;
import com.obtalor.gamecenter.sdk.GameServiceCommon;
import com.obtalor.gamecenter.sdk.p307.Alliance307;
import com.obtalor.gamecenter.sdk.p307.CloudArchive307;
import com.obtalor.gamecenter.sdk.p307.Game307User;
import com.obtalor.gamecenter.sdk.p307.GameService307;
import com.obtalor.gamecenter.sdk.p307.PVP307;
import com.obtalor.gamecenter.sdk.p50011.Alliance50011;
import com.obtalor.gamecenter.sdk.p50011.Bless50011;
import com.obtalor.gamecenter.sdk.p50011.Game50011User;
import com.obtalor.gamecenter.sdk.p50011.GameService50011;
import com.obtalor.gamecenter.sdk.p50011.PVP50011;
import com.obtalor.gamecenter.sdk.p50011.PlaneWar50011;
import com.obtalor.gamecenter.sdk.pbase.GameCommonUser;
import com.obtalor.gamecenter.sdk.pbase.IAlliance;
import com.obtalor.gamecenter.sdk.pbase.IBless;
import com.obtalor.gamecenter.sdk.pbase.ICFree;
import com.obtalor.gamecenter.sdk.pbase.ICFriend;
import com.obtalor.gamecenter.sdk.pbase.IChat;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.gamecenter.sdk.pbase.IGameService;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.IPVP;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class ImplGet {

    /**
     * Reads the id fresh on each call, so a change in GameBaseConfig changes which class later
     * calls return.
     */
    private static boolean is307(){
        return GameBaseConfig.getInstance().getAppId() == 307;
    }

    private static boolean is50011(){
        return GameBaseConfig.getInstance().getAppId() == 50011;
    }

    /**
     * Null for any app id other than 307 or 50011, so callers must null-check.
     */
    public static IAlliance getAlliance(){
        if (is307()){
            return new Alliance307();
        }else if (is50011()){
            return new Alliance50011();
        }
        return null;
    }

    public static ICFree getIcFree() {
        return new BaseIcFree();
    }

    public static ICFriend getIcFriend() {
        return new BaseIFriend();
    }

    /**
     * Only 50011 has an implementation; 307 also gets null.
     */
    public static IBless getBless() {
        if (is50011()) {
            return new Bless50011();
        }
        return null;
    }

    public static IPlanetWar getPlaneWar(){
        if (is50011()){
            return new PlaneWar50011();
        }
        return null;
    }

    /**
     * Only 307 gets an implementation; 50011 gets null.
     */
    public static ICloudArchive getCloudArchive(){
        if (is307()){
            return new CloudArchive307();
        }
        return null;
    }

    /**
     * Never null: ids other than 307 and 50011 fall back to GameServiceCommon.
     */
    public static IGameService getGameService(){
        if (is307()){
            return new GameService307();
        }else if (is50011()){
            return new GameService50011();
        }
        return new GameServiceCommon();
    }


    /**
     * Null for any app id other than 307 or 50011.
     */
    public static IPVP getPVP(){

        if (is307()){
            return new PVP307();
        }else if (is50011()){
            return new PVP50011();
        }
        return null;
    }

    /**
     * Never null: ids other than 307 and 50011 fall back to GameCommonUser.
     */
    public static IGameUser getUser(){
        if (is307()){
            return new Game307User();
        }else if (is50011()){
            return new Game50011User();
        }
        return new GameCommonUser();
    }

    /**
     * Null for any app id other than 307 or 50011.
     */
    public static IChat getIChat(){
        if (is307()){
            return new Chat307();
        }else if (is50011()){
            return new Chat50011();
        }

        return null;
    }

}
