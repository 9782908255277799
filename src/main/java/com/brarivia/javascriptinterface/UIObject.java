package com.brarivia.javascriptinterface;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brarivia.owner.base.BaseActivity;

public class UIObject {
    WebView webView;

    public UIObject(WebView webView) {
        this.webView = webView;
    }

    /**
     * Called from page script, so it must stay public and keep this annotation to remain visible
     * to JavaScript.
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        // Ignored unless the WebView's context is itself a BaseActivity; otherwise the title is
        // dropped. Page script calls in on a background thread, so the title is set on the UI
        // thread.
        if(webView != null && webView.getContext() instanceof BaseActivity){
            final BaseActivity activity = (BaseActivity) webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setTitle(title);
                }
            });
        }
    }
}
