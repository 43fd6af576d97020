/*
 * Builds the logo map from the config LogoConfig holds. initLogos reads the begin_logo object,
 * copies its fields into an ImgbeginLogo and its numbered entries into Logos items, then replaces
 * the whole map. LogoConfig.loadConfigFile must run first, or the map ends up empty.
 */
package com.obtalor.sdk.splashlogo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 LogoConfig 的配置生成各个logo（begin_logo → ImgbeginLogo）
 */
public class LogoManager {

    private static LogoManager instance = new LogoManager();
    private Map<String, AbsLogo> logoMap = new HashMap<String, AbsLogo>();

    public static LogoManager getInstance() {
        return instance;
    }

    public Map<String, AbsLogo> getLogoMap() {
        return logoMap;
    }

    public static void initLogos() {
        Map<String, AbsLogo> map = new HashMap<String, AbsLogo>();
        JSONObject config = LogoConfig.getIntance().getConfig();
        JSONObject begin = config.optJSONObject("begin_logo");
        if (begin != null) {
            map.put("begin_logo", fill(new ImgbeginLogo(), begin));
        }
        // The map is replaced, not merged, so a config without begin_logo leaves an empty map.
        instance.logoMap = map;
    }

    private static AbsLogo fill(AbsLogo logo, JSONObject json) {
        logo.setLogo_name(json.optString("logo_name"));
        logo.setLogo_num(json.optInt("logo_num"));
        logo.setLogo_orientation(json.optInt("logo_orientation"));
        logo.setBl_reserve1(json.optString("bl_reserve1"));
        logo.setBl_reserve2(json.optString("bl_reserve2"));
        Map<Integer, Logos> logos = new HashMap<Integer, Logos>();
        JSONObject items = json.optJSONObject("logos");
        // Entries are keyed "1" up to logo_num. For example, logo_num 2 with keys "1" and "3"
        // yields only entry 1: key "2" is missing and skipped, and "3" is past the count.
        for (int i = 1; items != null && i <= logo.getLogo_num(); i++) {
            JSONObject item = items.optJSONObject(String.valueOf(i));
            if (item == null) {
                continue;
            }
            Logos l = new Logos();
            l.setLogo_bgcolor_r(item.optInt("logo_bgcolor_r"));
            l.setLogo_bgcolor_g(item.optInt("logo_bgcolor_g"));
            l.setLogo_bgcolor_b(item.optInt("logo_bgcolor_b"));
            l.setLogo_src(item.optString("logo_src"));
            l.setLogo_time(item.optLong("logo_time"));
            logos.put(i, l);
        }
        logo.setLogos(logos);
        return logo;
    }
}
