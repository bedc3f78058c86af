/*
 * Channel record from getChannels. Gson maps the snake_case fields, and drmKey and logoUrl may be
 * null.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class Channel(
    val id: Int,
    val name: String,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("drm_key") val drmKey: String?,
    @SerializedName("logo_url") val logoUrl: String?
)
