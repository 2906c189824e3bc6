/*
 * Shows a full-screen WebView on the embed page for the given id, with autoplay requested in the
 * query.
 */
package com.renbetia.arthub;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes as "VIDEO_ID", on YouTube's embed page.
 */
public class VideoPlayerActivity extends Activity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is on because the embed player runs on it, and the gesture requirement is off
        // so autoplay can start without a tap.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The id from the VIDEO_ID extra is appended after "embed/" and followed by "?autoplay=1".
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("VIDEO_ID") + "?autoplay=1");
    }
}
