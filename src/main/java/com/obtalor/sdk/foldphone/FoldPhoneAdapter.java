/*
 * Base class for vendor fold checks. A subclass may throw when its probe is unavailable, so
 * callers must catch.
 */
package com.obtalor.sdk.foldphone;

/**
 * Fold-phone probe of one maker.
 */
public abstract class FoldPhoneAdapter {
    public abstract boolean isFoldPhone() throws Exception;
}
