/*
 * One entry of HomeData.banners; Gson reads imageUrl from image_url.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("image_url") val imageUrl: String
)
