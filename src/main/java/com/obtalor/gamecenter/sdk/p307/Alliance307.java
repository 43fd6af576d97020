/*
 * Game 307's IAlliance; like the interface, it declares no members.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.pbase.IAlliance;

public class Alliance307 implements IAlliance {
}
