/*
 * Integer codes for ad kinds: website, app download and package download.
 */
package com.games.gp.sdks.ad.channel;

public interface VAdType {
    /**
     * 网站
     */
    public final static int AD_WEBSITE = 1;
    /**
     * 下载
     */
    public final static int AD_APP_DOWNLOADER = 2;

    /**
     * 包下载
     */
    public final static int AD_RPK = 8;
}
