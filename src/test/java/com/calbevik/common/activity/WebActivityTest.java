/*
 * Runs WebActivity under Robolectric with "url" and "title" extras and checks that the title
 * reaches the action bar and the URL reaches the WebView.
 */
package com.calbevik.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://policy.example/index").putExtra("title", "《隐私政策》");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("《隐私政策》", activity.getActionBar().getTitle());
        // WebActivity passes a bare WebView to setContentView, so that WebView is the first child
        // of the android.R.id.content container.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the URL given to loadUrl, so the test can check it without fetching
        // any page.
        assertEquals("http://policy.example/index", shadowOf(webView).getLastLoadedUrl());
    }
}
