/*
 * Game 50011's IPlanetWar; like the interface, it has no members.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;

public class PlaneWar50011 implements IPlanetWar {
}
