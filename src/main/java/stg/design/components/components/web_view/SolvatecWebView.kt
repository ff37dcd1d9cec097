/*
 * Shows an HTML string in an Android WebView embedded in Compose with JavaScript enabled. URL
 * loads that the WebView client intercepts are not followed; each URL goes to the caller's
 * callback. The factory lambda is remembered with content and callback as keys, so a new one is
 * built only when either of them changes.
 */
package stg.design.components.components.web_view

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

object SolvatecWebView {
    @Composable
    fun WebViewComponent(
        content: String,
        modifier: Modifier = Modifier,
        onExternalLinkOpen: (String) -> Unit = {},
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            AndroidView(
                factory = remember(content, onExternalLinkOpen) {
                    { context: Context ->
                        WebView(context).apply {
                            // Returning true keeps the WebView on the rendered content and leaves
                            // the caller to decide what to do with the link.
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    url: String
                                ): Boolean {
                                    onExternalLinkOpen(url)
                                    return true
                                }
                            }
                            // Clips the view's drawing to its outline, so it does not draw outside
                            // the area the outline defines.
                            clipToOutline = true
                            // The content is loaded as inline data with no base URL and no history
                            // URL, and its text is decoded as UTF-8.
                            loadDataWithBaseURL(null, content, "text/HTML", "UTF-8", null)
                            settings.apply {
                                javaScriptEnabled = true
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
