/*
 * Marker interface with no methods; CloudArchive307 implements it.
 */
package com.obtalor.gamecenter.sdk.pbase;

public interface ICloudArchive {
}
