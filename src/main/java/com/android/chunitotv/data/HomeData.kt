/*
 * Payload of getHome: banner list plus the page address in webview_url.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class HomeData(
    val banners: List<Banner>,
    @SerializedName("webview_url") val webviewUrl: String
)
