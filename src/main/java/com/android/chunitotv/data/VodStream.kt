/*
 * Holds one episode stream entry read by Gson, which maps the snake_case JSON keys onto these
 * properties; title, server, DRM key and image may be null.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class VodStream(
    val id: Int,
    @SerializedName("season_num")
    val seasonNum: Int,
    @SerializedName("episode_num")
    val episodeNum: Int,
    @SerializedName("episode_title")
    val episodeTitle: String?,
    @SerializedName("server_name")
    val serverName: String?,
    @SerializedName("stream_url")
    val streamUrl: String,
    @SerializedName("drm_key")
    val drmKey: String?,
    @SerializedName("image_url")
    val imageUrl: String?
)
