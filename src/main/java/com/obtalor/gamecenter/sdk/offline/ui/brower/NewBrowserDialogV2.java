/*
 * Opens NewBrowserDialog on a single URL passed as the HOME_PAGE_URL extra, with empty strings for
 * the two last arguments. When dismissed it reports true to the callback once.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.Intent;

import com.obtalor.sdk.inf.GAction;

/**
 * NewBrowserDialog on one address; closing it answers the callback with true.
 */
public class NewBrowserDialogV2 extends NewBrowserDialog {
    private GAction<Boolean> mCallback;

    public NewBrowserDialogV2(Activity activity, String url, boolean isNeedExitButton, GAction<Boolean> callback) {
        super(activity, new Intent().putExtra(HOME_PAGE_URL, url), isNeedExitButton, "", "");
        mCallback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field before calling back means a second dismiss skips the callback, so it
        // fires at most once.
        GAction<Boolean> callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
