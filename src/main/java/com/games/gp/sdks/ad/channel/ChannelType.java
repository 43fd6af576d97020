/*
 * Maps each ad channel name to the fully qualified class of its BaseBid implementation and builds
 * that bidder by reflection. ParesType turns a string into a constant and falls back to Null.
 * ChannelBid calls the class's static getInstance through PushManager.callMethod, first with this
 * enum's class loader. If that gives null, it tries again with a loader from
 * PushManager.tryLoadDex, keyed by the channel name.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;
import com.games.gp.sdks.newad.BaseBid;

import java.util.Locale;

public enum ChannelType {
    Null("", ""),
    gmg("gmg","com.games.gp.sdks.ad.channel.mobigame.MobiGameBid"),
    vivo("vivo", "com.games.gp.sdks.ad.channel.VIVOBid"),
    gdt("gdt", "com.games.gp.sdks.ad.channel.GDTBid"),
    ledou("ledou", "com.games.gp.sdks.ad.channel.MOBGIBid"),    //乐逗
    uc("uc", "com.games.gp.sdks.ad.channel.UCBid"), //UC
    jinli("jinli", "com.games.gp.sdks.ad.channel.JINLIBid"),    //金立
    lenovo("lenovo", "com.games.gp.sdks.ad.channel.LENOVOBid"), //联想
    mi("mi", "com.games.gp.sdks.ad.channel.MIBid"),             //小米
    mi2ad("mi2ad", "com.games.gp.sdks.ad.channel.MI2ADBid"),    //小米2
    anzhi("anzhi", "com.games.gp.sdks.ad.channel.ANZHIBid"),    //安智市场
    baidu("baidu", "com.games.gp.sdks.ad.channel.BAIDUBid"),    //百度
    bqt("bqt", "com.games.gp.sdks.ad.channel.BQTBid"),          //步趣堂
    oppo("oppo", "com.games.gp.sdks.ad.channel.OPPOBid"),       //oppo
    yumi("yumi", "com.games.gp.sdks.ad.channel.YUMIBid"),       //yumi
    jd("jd", "com.games.gp.sdks.ad.channel.JDBid"),             //京东
    qihoo("qihoo", "com.games.gp.sdks.ad.channel.Q360Bid"),    //360
    uu("uu", "com.games.gp.sdks.ad.channel.UUBid"),
    domob("domob", "com.games.gp.sdks.ad.channel.DOMOBBid"),
    tuia("tuia", "com.games.gp.sdks.ad.channel.TUIABid"),       //踢偶
    meizu("meizu", "com.games.gp.sdks.ad.channel.MEIZUBid"),    //meizu
    mobvista("mobvista", "com.games.gp.sdks.ad.channel.MOBVISTABid"),
    sigmob("sigmob", "com.games.gp.sdks.ad.channel.SIGMOBBid"),
    toutiao("toutiao", "com.games.gp.sdks.ad.channel.TTBid"),   //巨量
    gromore("gromore", "com.games.gp.sdks.ad.channel.GROMOREBid"),
    kubi("kubi", "com.games.gp.sdks.ad.channel.KUBIBid"),
    huaweiad("huaweiad", "com.games.gp.sdks.ad.channel.HUAWEIADBid"),
    ltad("ltad", "com.games.gp.sdks.ad.channel.LTADBid"),
    oneway("oneway", "com.games.gp.sdks.ad.channel.ONEWAYBid"),
    mmad("mmad", "com.games.gp.sdks.ad.channel.MMADBid"),
    kuaishou("kuaishou", "com.games.gp.sdks.ad.channel.KUAISHOUBid"),
    ksunion("ksunion", "com.games.gp.sdks.ad.channel.KSUNIONBid"),
    m4399("m4399", "com.games.gp.sdks.ad.channel.M4399Bid"),  //4399

    douyin("douyin", "com.games.gp.sdks.ad.channel.DouYinBid"),
    momoyu("momoyu", "com.games.gp.sdks.ad.channel.MOMOYUBid"),  //陌陌鱼
    m233("m233", "com.games.gp.sdks.ad.channel.M233Bid"),  //233
    migu("migu", "com.games.gp.sdks.ad.channel.MIGUBid"),
    honor("honor", "com.games.gp.sdks.ad.channel.HONORBid"),//honor广告

    test("test", "com.games.gp.sdks.ad.channel.TestBid");
    /**
     * _name is the key passed to tryLoadDex and returned by GetName; _clsName is the class whose
     * getInstance is called.
     */
    private String _name = "";
    private String _clsName = "";

    ChannelType(String name,  String clsName){
        this._name = name;
        this._clsName = clsName;
    }

    public BaseBid ChannelBid(){
        BaseBid _bid = null;
        // Only Null has an empty class name, so for it no lookup runs and the method returns null.
        if(!TextUtils.isEmpty(_clsName)){
            try {
                // An exception here is printed and leaves _bid null, so the fallback below still
                // runs.
                _bid = (BaseBid) PushManager.callMethod(this.getClass().getClassLoader(), _clsName, "getInstance", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_bid == null) {
                try {
                    // The second attempt looks the class up in a loader built for this channel's
                    // name, for when the class cannot be reached from the enum's own loader.
                    ClassLoader loader = PushManager.tryLoadDex(_name);
                    _bid = (BaseBid) PushManager.callMethod(loader, _clsName, "getInstance", null, null);
                } catch (Exception e) {
                    Logger.i(_clsName + " Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // Null when both attempts fail or getInstance itself returned null; callers must check for
        // it.
        return _bid;
    }

    public String GetName(){
        return _name;
    }

    public static ChannelType ParesType(String _type_name){
        ChannelType _type = Null;
        try {
            // Constants are named in lowercase, so input is lowercased first: "VIVO" becomes
            // "vivo" and gives vivo. An unknown name, or a null argument, throws; the exception is
            // caught and Null is returned, as it is for the string "Null", which lowercases to
            // "null".
            _type = ChannelType.valueOf(_type_name.toLowerCase(Locale.getDefault()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return _type;
    }
}
