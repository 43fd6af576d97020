/*
 * A record of type crash holding the msg and cause strings.
 */
package com.obtalor.sdk.applog;

public class CrashLog extends BaseLog {
    public CrashLog(String msg, String cause) {
        super("crash");
        put("msg", msg);
        put("cause", cause);
    }
}
