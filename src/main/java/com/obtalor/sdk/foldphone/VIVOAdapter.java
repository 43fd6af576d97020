package com.obtalor.sdk.foldphone;

/**
 * No fold-phone interface of this maker is in use, so the device counts as not folding.
 */
public class VIVOAdapter extends FoldPhoneAdapter {
    @Override
    public boolean isFoldPhone() {
        return false;
    }
}
