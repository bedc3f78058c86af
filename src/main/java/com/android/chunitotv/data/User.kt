/*
 * Login payload; expiresAt is null when the server sends no expires_at.
 */
package com.android.chunitotv.data

import com.google.gson.annotations.SerializedName

data class User(
    val id: Int,
    val name: String,
    @SerializedName("expires_at") val expiresAt: String?
)
