/*
 * Game 50011's IBless; like the interface, it has no members.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.pbase.IBless;

public class Bless50011 implements IBless {
}
