/*
 * Opens a full-screen WebView on the URL that Smartchat.client builds.
 */
package com.solvatec.smartchat

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity

/**
 * Shows the Smartchat web widget of the identified user; Smartchat.present starts it.
 */
class SmartchatRootActivity : ComponentActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            // The widget is a web app that keeps its session in DOM storage.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps followed links inside this view rather than handing them
            // to a browser.
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        // The URL is built again in each onCreate, so a recreated activity reloads the widget.
        webView.loadUrl(Smartchat.client.generateUrl())
    }
}
