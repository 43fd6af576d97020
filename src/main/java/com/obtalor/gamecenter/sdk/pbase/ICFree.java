/*
 * Declares what a free rank backend must provide: its config, paged and nearby rank lists, and
 * setting or adding a score with extra data, a time and a nonce.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * Rank calls of the free rank service; each returns the server reply.
 */
public interface ICFree {
    String getConfig();

    String getRanksT(String rankType, int startRank, int limit);

    String getNearRank(String rankType, int nearLimit);

    String submitScore(String rankType, int score, String ext, long time, String nonce);

    String increaseScore(String rankType, int score, String ext, long time, String nonce);
}
