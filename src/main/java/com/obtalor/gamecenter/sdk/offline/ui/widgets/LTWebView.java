/*
 * Hosts a WebView with a centred loading spinner and exposes a JavaScript bridge to pages under
 * the name "jsi". When a page asks for a file, the chooser is started from the SDK activity. The
 * result comes back later through the "GGameActivity_EVENT" listener, so mFilePathCallback is
 * shared state that onShowFileChooser sets and the listener consumes. Load errors on non-file URLs
 * are stored in failedUrl and replaced by a local page, and reloadFailedUrl later reads failedUrl
 * to retry. The spinner is shown on page start and hidden on page finish.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.ui.brower.JavaScriptInterface;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;

public class LTWebView extends RelativeLayout {

    /**
     * Added to the layout before pbLoading, so the spinner draws above it.
     */
    private WebView ltWebView;

    private ProgressBar pbLoading;

    public JavaScriptInterface caller = null;

    private Context mContext;

    private String failedUrl = null;
    /**
     * Holds the WebView's pending file-chooser callback until the activity-result event answers
     * it; it is reset to null after one delivery.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Compared with the "requestCode" in the forwarded activity-result event, so that only this
     * view's chooser result is consumed.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 88888;

    private CookieManager manager = null;

    /**
     * Implemented by the owner of the view and called through onPageClose().
     */
    public interface onPageClose {
        void onClose();
    }

    private onPageClose listener;

    public LTWebView(Context context, onPageClose listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        // CookieSyncManager has to exist before CookieManager is used on older Android versions,
        // so it is created before cookies are enabled and before the WebView is built.
        CookieSyncManager.createInstance(context);
        manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);

        init();
    }

    public WebView getWebView() {
        return ltWebView;
    }

    public JavaScriptInterface getCaller() {
        return caller;
    }

    /**
     * Builds the spinner and the WebView, applies the settings, attaches both clients and the JS
     * bridge, and registers the activity-result listener. Each constructed instance registers its
     * own listener.
     */
    private void init() {
        pbLoading = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);

        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        pbLoading.setLayoutParams(loadingLayoutParams);

        // The rule is added after setLayoutParams, but it still takes effect because the view
        // holds this same params object and is only laid out after addView.
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ltWebView = new WebView(mContext);
        ltWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = ltWebView.getSettings();
        webSettings.setUseWideViewPort(true);//调整屏幕适配
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);//控制是否应该使用其内置的缩放机制
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // This overrides the OUTSIDE_OVERLAY style set earlier, so inside-overlay scrollbars are
        // the ones in effect.
        ltWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ltWebView.setWebChromeClient(new WebChromeClient() {
            // Returning true marks the console message as handled. The message is only printed if
            // Log's privacy flag is set.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("GSDK", consoleMessage.message() + " at " +
                        consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
                return true;
            }

            // Calling super keeps the WebView's default handling of alert(), so the dialog still
            // appears after the message is logged.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d("GSDK", "JS Alert: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            // WebView calls this only from API 21 on, so createIntent is always reached there.
            // Returning false when no activity can handle the intent tells WebView that no chooser
            // was shown.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.d("GSDK", "onShowFileChooser: ");
                //获取input标签，触发事件
                mFilePathCallback = filePathCallback;

                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }
                try {
                    SDKConfig.getActivity().startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }

            // Has no @Override and only logs; the callback it receives is not stored or answered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.d("GSDK", "openFileChooser: ");
            }
        });
        // ltWebViewClient is a field initialiser, so it is already set when the constructor calls
        // init.
        ltWebView.setWebViewClient(ltWebViewClient);
        caller = new JavaScriptInterface(mContext, this);
        // Page scripts reach the bridge as window.jsi. The bridge is given this view, so script
        // calls can act on the layout, for example through onPageClose.
        ltWebView.addJavascriptInterface(caller, "jsi");


        RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ltWebView.setLayoutParams(webviewLayoutParams);

        RelativeLayout.LayoutParams ltWebViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(ltWebViewLayoutParams);

        addView(ltWebView);
        addView(pbLoading);

        ltWebView.requestFocus();

        // The SDK activity forwards onActivityResult as JSON: "name" says which callback fired,
        // and the Intent itself is stored as an object under "data". Events with any other name
        // are ignored.
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(String eventName, JSONObject params) {
                if (params == null) {
                    return;
                }
                String action = params.optString("name", "");
                if ("onActivityResult".equalsIgnoreCase(action)) {
                    GLog.i("onActivityResult 111111");
                    int request = params.optInt("requestCode", 0);
                    if (request == REQUEST_CODE_FILE_CHOOSER) {
                        // With no pending chooser, there is nothing to answer, so the result is
                        // dropped.
                        if (mFilePathCallback == null) return;
                        Uri[] results = null;
                        int resultCode = params.optInt("resultCode", 0);
                        Intent data = (Intent) params.opt("data");
                        // results stays null on cancel or when there is no data, and passing null
                        // tells WebView that no file was chosen.
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                String dataString = data.getDataString();
                                ClipData clipData = data.getClipData();
                                // Multi-select results come in ClipData and take precedence over
                                // the single data string, so picking three images gives a
                                // three-element array.
                                if (clipData != null) {
                                    results = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        results[i] = item.getUri();
                                    }
                                } else if (dataString != null) {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }
                        }
                        // The callback is answered exactly once and then cleared. A later result
                        // with the same request code then returns early at the null check.
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                }
            }
        });
    }

    public void reloadFailedUrl() {
        try {
            String[] data = failedUrl.split("[?]");
            String[] params = null;
            if (data.length > 1) {
                String param = data[1];
                if (param.startsWith("&")) {
                    param = param.substring(1);
                }
                if (param.endsWith("&")) {
                    param = param.substring(0, param.length() - 1);
                }
                params = param.split("[&]");
            }
            // If there is no '?', params is still null here and this line throws, so a URL without
            // a query goes to the catch and is reloaded as it is.
            String[][] argus = new String[params.length][2];
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] argu = params[i].split("[=]");
                    argus[i][0] = argu[0];
                    // "b=" splits to just ["b"] because trailing empty strings are dropped, and a
                    // piece with no '=' does the same, so both get an empty value.
                    argus[i][1] =  (argu.length > 1 ? argu[1] : "");
                }
                String newUrl = formatUrl(data[0], argus);
                if (newUrl != null) {
                    ltWebView.loadUrl(newUrl);
                    return;
                }
            }
        } catch(Exception ex) {
            Log.printStackTrace(ex);
            // do nothing
        }
        ltWebView.loadUrl(failedUrl);
    }

    /**
     * Appends each key=value pair without encoding. It adds '?' when the URL has none and puts '&'
     * before a pair unless the URL already ends in '?' or '&'. For example, ("a?x=1", [[y,2]])
     * gives "a?x=1&y=2". A null or empty params array returns url unchanged.
     */
    public String formatUrl(String url, String[][] params) {
        if (params != null && params.length > 0) {
            if (!url.contains("?")) {
                url += "?";
            }
            for (int i = 0; i < params.length; i++) {
                String[] param = params[i];
                String key = param[0];
                String value = "";
                if (param.length > 1) {
                    value = param[1];
                }
                String result = "";
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    result += "&";
                }
                result += key + "=" + value;
                url += result;
            }
        }
        return url;
    }

    /**
     * Returns the whole "name=value" piece, not just the value, or null when there is no query or
     * no match. Both a missing '?' and a bare trailing '?' (where split drops the empty tail and
     * [1] throws) end in null.
     */
    private String getUrlParam(String url, String name) {
        String result = null;
        try {
            if (!url.contains("?")) {
                return null;
            }
            String[] argus = url.split("[?]")[1].split("[&]");
            for (int i = 0; i < argus.length; i++) {
                String argu = argus[i];
                // This is a substring test and the last match wins, so "flag" also matches a piece
                // such as "noflag=1".
                if (argu.contains(name)) {
                    result = argu;
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
        return result;
    }

    /**
     * Uses the same matching as getUrlParam and then keeps the text between the first and second
     * '='. For example, "data=a=b" yields "a". If nothing matches, result.split throws and is
     * caught, so null is returned.
     */
    private String getUrlParamValue(String url, String name) {
        String result = null;
        try {
            if (!url.contains("?")) {
                return null;
            }
            String[] argus = url.split("[?]")[1].split("[&]");
            for (int i = 0; i < argus.length; i++) {
                String argu = argus[i];
                if (argu.contains(name)) {
                    result = argu;
                }
            }

            String[] p = result.split("[=]");
            if (p.length > 1) {
                result = p[1];
            } else {
                result = null;
            }
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }


    /**
     * Drives the spinner and handles main-page load failures for ltWebView.
     */
    private WebViewClient ltWebViewClient = new WebViewClient() {
        // bringToFront keeps the spinner above the WebView even if child order changes.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("debug", "to : " + url);
            pbLoading.setVisibility(View.VISIBLE);
            pbLoading.bringToFront();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        // This int-errorCode overload is the one the platform calls for main-resource errors, so
        // failures of subresources do not reach it.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("debug", "errorCode : " + errorCode + " failingUrl : " + failingUrl);
            try {
                if (failingUrl.contains("file:///")) {
                    return ;
                }
                LTWebView.this.failedUrl = failingUrl;
                Log.d("GSDK", "errorCode : " + errorCode + " failingUrl : " + failingUrl);
                String flag = getUrlParam(failingUrl, "flag");
                if (flag != null) {
                    String zipName = "award.zip";
                    String url = "award/shiwu.html";
                    String loadUrl = Tools.getLocalUrl(mContext, zipName, url, true);
                    String data = getUrlParamValue(failingUrl, "data");
                    if (data != null) {
                        loadUrl += ("?" + data);
                    }
                    view.loadUrl(loadUrl);
                } else {
                    String zipName = "error.zip";
                    String url = "error/error.html";
                    Tools.openWebPage(mContext, ltWebView, zipName, url, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also runs after the fallback pages finish loading, so the spinner does not stay visible
        // after an error.
        @Override
        public void onPageFinished(WebView view, String url) {
            pbLoading.setVisibility(View.GONE);
        }
    };


    /**
     * Forwards to the listener passed to the constructor, and does nothing when that listener is
     * null.
     */
    public void onPageClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

}
