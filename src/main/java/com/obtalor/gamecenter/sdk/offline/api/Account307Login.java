/*
 * Reads the cloud archive switch from preferences saved through SharePreSaver.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

/**
 * Cloud archive state of app 307's account login.
 */
public class Account307Login {
    /**
     * True when the cloud archive is on (stored flag "CloudArchiveStats" is "1").
     */
    public static boolean getArchiveStatus() {
        // When nothing is stored this yields "0", so false; any value other than "1" also reads as
        // off.
        return "1".equals(SharePreSaver.get(SDKConfig.getActivity(), "CloudArchiveStats", "0"));
    }
}
