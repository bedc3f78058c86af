/*
 * Generic envelope for every endpoint: status, optional message, nullable payload.
 */
package com.android.chunitotv.data

data class ApiResponse<T>(
    val status: String,
    val message: String?,
    val data: T?
)
