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
    public void setTitle(String title) {
        // Ignored unless the WebView's context is itself a BaseActivity; otherwise the title is
        // dropped.
        if(webView != null && webView.getContext() instanceof BaseActivity){
            ((BaseActivity)webView.getContext()).setTitle(title);
        }
    }
}
