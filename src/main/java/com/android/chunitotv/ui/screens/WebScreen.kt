/*
 * Shows a web page in a WebView and plays, on top of it, any stream URL that its client writes
 * into extractedUrl. AdBlockingWebViewClient receives the extraction flag, the context and that
 * URL holder. CustomViewChromeClient receives a holder for the page's full-screen view, and this
 * composable only reacts to those holders. Back from the player empties the URL, which removes the
 * player and returns to the page.
 */
package com.android.chunitotv.ui.screens

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The web page of channels: ads are blocked, and the first video request it makes is captured and
 * played in the player.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebScreen(url: String) {
    val context = LocalContext.current
    val isExtracting = remember { mutableStateOf(true) }
    val extractedUrl = remember { mutableStateOf("") }
    val customView = remember { mutableStateOf<View?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = {
                WebView(it).apply {
                    settings.javaScriptEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    webViewClient = AdBlockingWebViewClient(isExtracting, context, extractedUrl)
                    webChromeClient = CustomViewChromeClient(customView)
                    // factory runs once, so the page loads once and a later url argument would not
                    // reload it.
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // The page's own full-screen video covers the page while it shows
        customView.value?.let { view ->
            key(view) { AndroidView(factory = { view }, modifier = Modifier.fillMaxSize()) }
        }
        if (extractedUrl.value.isNotEmpty()) {
            PlayerScreen(url = extractedUrl.value, drmKey = null, onBack = { extractedUrl.value = "" })
        }
    }
}
