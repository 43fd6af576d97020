/*
 * Kinds of ad a request can ask for, carried in BiddingItem.type.
 */
package com.games.gp.sdks.ad.models;

public enum PushType {
    AD, NativeTemplate, OpenAD, Video, Banner, PluginVideo, FloatIcon
}
