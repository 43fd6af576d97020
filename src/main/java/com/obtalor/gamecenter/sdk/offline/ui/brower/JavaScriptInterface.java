/*
 * Lets page scripts call closePage and reload on an LTWebView. Calls from @JavascriptInterface
 * methods arrive on a WebView background thread, so each one is posted to the main thread before
 * it touches the view.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.sdk.base.GHandler;

/**
 * Calls the SDK pages make through window.jsi.
 */
public class JavaScriptInterface {
    private final LTWebView mWebView;

    /**
     * context is not kept; only the web view is stored.
     */
    public JavaScriptInterface(Context context, LTWebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    public void closePage() {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.onPageClose();
            }
        });
    }

    @JavascriptInterface
    public void reload() {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.reloadFailedUrl();
            }
        });
    }
}
