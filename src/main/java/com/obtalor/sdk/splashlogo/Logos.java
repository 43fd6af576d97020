/*
 * Plain holder for one splash frame, filled by LogoManager from a numbered JSON item. The setters
 * do no checking, so missing JSON fields arrive as 0 or "".
 */
package com.obtalor.sdk.splashlogo;

/**
 * 单个logo：背景色(0-255)、assets 下的图片路径、显示时长(毫秒)
 */
public class Logos {

    /**
     * Colour channels are stored exactly as read; no range check is applied here.
     */
    private int logo_bgcolor_r;
    private int logo_bgcolor_g;
    private int logo_bgcolor_b;
    private String logo_src;
    private long logo_time;

    public int getLogo_bgcolor_r() {
        return logo_bgcolor_r;
    }

    public void setLogo_bgcolor_r(int logo_bgcolor_r) {
        this.logo_bgcolor_r = logo_bgcolor_r;
    }

    public int getLogo_bgcolor_g() {
        return logo_bgcolor_g;
    }

    public void setLogo_bgcolor_g(int logo_bgcolor_g) {
        this.logo_bgcolor_g = logo_bgcolor_g;
    }

    public int getLogo_bgcolor_b() {
        return logo_bgcolor_b;
    }

    public void setLogo_bgcolor_b(int logo_bgcolor_b) {
        this.logo_bgcolor_b = logo_bgcolor_b;
    }

    public String getLogo_src() {
        return logo_src;
    }

    public void setLogo_src(String logo_src) {
        this.logo_src = logo_src;
    }

    /**
     * Zero when the item has no logo_time.
     */
    public long getLogo_time() {
        return logo_time;
    }

    public void setLogo_time(long logo_time) {
        this.logo_time = logo_time;
    }
}
