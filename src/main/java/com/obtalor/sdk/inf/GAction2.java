/*
 * Two-argument callback, used for example for a pass flag plus a reason in the billing check.
 */
package com.obtalor.sdk.inf;

public interface GAction2<A, B> {
    void onResult(A a, B b);
}
