// Stand-in for the vivo ad SDK (com.vivo.mobilead): the SDK entry. Records the media id; ads are
// not rebuilt. Loads succeed unless a test's own call arms a failure with failNextLoad.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private static VivoAdError nextLoadError;
    private String mediaId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application app, String mediaId) {
        this.mediaId = mediaId;
    }

    /** The next ad load answers onAdFailed with this error. */
    public static void failNextLoad(int code, String msg) {
        nextLoadError = new VivoAdError(code, msg);
    }

    /** The armed load error, once; null when loads succeed. */
    public static VivoAdError takeLoadError() {
        VivoAdError e = nextLoadError;
        nextLoadError = null;
        return e;
    }
}
