/*
 * Mirrors the WebView's fullscreen custom view into Compose state, setting it on show and clearing
 * it to null on hide.
 */
package com.android.chunitotv.ui.screens

import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.runtime.MutableState

class CustomViewChromeClient(
    private val customView: MutableState<View?>
) : WebChromeClient() {
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        customView.value = view
    }

    override fun onHideCustomView() {
        customView.value = null
    }
}
