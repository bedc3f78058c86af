/*
 * Watches every resource request a WebView makes. While extraction is on, the first stream-like
 * URL is stored in shared state and loading stops. Otherwise, URLs containing an ad keyword get an
 * empty response. After a page finishes during extraction, an injected script tries to start
 * playback so the player requests its stream, which the interceptor then catches.
 */
package com.android.chunitotv.ui.screens

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.io.ByteArrayInputStream

class AdBlockingWebViewClient(
    private val isExtracting: MutableState<Boolean>,
    private val context: Context,
    private val extractedUrl: MutableState<String>
) : WebViewClient() {



    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val reqUrl = request.url.toString()
        // Matching uses the lowercased copy, but the original-case URL is what gets stored.
        val lowerUrl = reqUrl.lowercase()

        // 1. Extracción de video
        val isVideo = lowerUrl.contains(".m3u8") || lowerUrl.contains(".m3u") || lowerUrl.contains(".mpd") || lowerUrl.endsWith(".mp4")
        if (isExtracting.value && isVideo) {
            // This callback runs off the main thread, so the Toast, state writes and stopLoading
            // are posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, "¡Canal capturado!", Toast.LENGTH_SHORT).show()
                extractedUrl.value = reqUrl
                isExtracting.value = false
                view.stopLoading()
            }
            // The empty body keeps the WebView from loading the captured stream itself.
            return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
        }

        // 2. BLOQUEO DE VENTANAS EMERGENTES Y ANUNCIOS
        // Si la web intenta cargar alguna de estas palabras, la matamos.
        val adBlockList = listOf(
                "adserver", "doubleclick", "admob", 
                "popads", "popunder", "propellerads", 
                "onclick", "taboola", "outbrain", "bet365"
            )
            // Substring match, so any URL merely containing a keyword such as "onclick" is
            // blocked.
            if (adBlockList.any { lowerUrl.contains(it) }) {
            return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
        }
        
        return super.shouldInterceptRequest(view, request)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (isExtracting.value) {
            // Auto-click apuntando a reproductores conocidos
            val autoClickScript = "setTimeout(function() { var v = document.querySelector('video'); if(v) v.play(); var btn = document.querySelector('.jw-icon-display, .vjs-big-play-button, button'); if(btn) btn.click(); }, 1000);"
            // After 1000 ms the script plays the first video element and clicks the first element
            // matching the selector list, which can be any button.
            view.evaluateJavascript(autoClickScript, null)
        }
    }
}
