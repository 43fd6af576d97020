/*
 * Lets the channel classes of this package reach BaseBid's cache through setKey and getKey; being
 * abstract, it is never instantiated.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.newad.BaseBid;

/**
 * The channels' name for BaseBid's shared cache of loaded ad objects, keyed by appUnit.
 */
abstract class Redis extends BaseBid {

    static void setKey(String key, Object value) {
        setCache(key, value);
    }

    static Object getKey(String key) {
        return getCache(key);
    }
}
