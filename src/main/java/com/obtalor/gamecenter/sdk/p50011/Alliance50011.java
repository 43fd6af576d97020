/*
 * Game 50011's IAlliance; like the interface, it has no members.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.pbase.IAlliance;

public class Alliance50011 implements IAlliance {
}
