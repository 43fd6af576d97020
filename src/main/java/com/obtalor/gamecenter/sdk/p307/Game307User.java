package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.pbase.GameCommonUser;

/**
 * Game 307 logs in like the common single-player games.
 */
public class Game307User extends GameCommonUser {
}
