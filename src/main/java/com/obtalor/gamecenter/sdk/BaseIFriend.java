/*
 * Implements ICFriend without declaring any member of its own.
 */
package com.obtalor.gamecenter.sdk;

import com.obtalor.gamecenter.sdk.pbase.ICFriend;

public class BaseIFriend implements ICFriend {
}
