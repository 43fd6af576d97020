/*
 * A record of type game holding a tag and a message.
 */
package com.obtalor.sdk.applog;

public class GameLog extends BaseLog {
    public GameLog(String tag, String msg) {
        super("game");
        put("tag", tag);
        put("msg", msg);
    }
}
