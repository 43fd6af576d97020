/*
 * Game 307's ICloudArchive; like the interface, it declares no members.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;

public class CloudArchive307 implements ICloudArchive {
}
