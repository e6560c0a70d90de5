package de.dralenex.smurfs;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the help and promo pages, so links open inside their WebView.
 */
public class MyWebViewClient extends WebViewClient {
}
