/*
 * Video item from getVodList and getVodDetails; Gson maps poster_url and backdrop_url, both
 * nullable.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class VodContent(
    val id: Int,
    val type: Int,
    val title: String,
    val description: String?,
    val genre: String?,
    @SerializedName("poster_url") val posterUrl: String?,
    @SerializedName("backdrop_url") val backdropUrl: String?
)
