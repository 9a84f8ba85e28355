package com.calbevik.common.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calbevik.common.base.BaseActivity;

/**
 * Shows a web page: the "title" extra in the action bar and the "url" extra in a WebView.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
