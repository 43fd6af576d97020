// Stand-in for the MOMOYU channel SDK's core class: only its exit hook, which PaymentJoy calls once
// its PlatformMOMOYU guard finds that platform (absent from this build, so never reached).
package com.ss.union.game.sdk.v.core;

public class VGameCore {
    public static void exit() {
    }
}
