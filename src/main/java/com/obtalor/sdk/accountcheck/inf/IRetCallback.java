/*
 * Note the case: onFail starts lower-case, OnSuccess upper-case.
 */
package com.obtalor.sdk.accountcheck.inf;

/**
 * Result of a WeChat or QQ sign-in: the openid on success, a reason on failure.
 */
public interface IRetCallback {
    void onFail(String info);

    void OnSuccess(String openid);
}
