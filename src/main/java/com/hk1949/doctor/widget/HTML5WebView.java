/*
 * Wraps itself in a FrameLayout that it creates, so callers place getLayout() on screen rather
 * than the WebView. When a page asks to show a view full screen, the chrome client adds that view
 * to the same frame and hides the WebView. On exit, it removes that view and shows the WebView
 * again. customView holds the shown view between the two callbacks.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView for pages with HTML5 video: scripts and storage on, and a video can go full screen
 * over the page. Its screen is getLayout().
 */
public class HTML5WebView extends WebView {
    private final FrameLayout layout;
    private View customView;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        // The WebView has a parent from construction, so adding it to any other parent throws;
        // callers must add the frame instead.
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links that the page follows load in this view instead of being
        // handed to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                layout.addView(view);
                setVisibility(GONE);
            }

            @Override
            public void onHideCustomView() {
                // A hide with no view shown does nothing.
                if (customView != null) {
                    layout.removeView(customView);
                    customView = null;
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
