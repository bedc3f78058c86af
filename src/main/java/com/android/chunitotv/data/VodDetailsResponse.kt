/*
 * getVodDetails payload: the item itself plus its list of VodStream entries.
 */
package com.android.chunitotv.data

data class VodDetailsResponse(
    val content: VodContent,
    val streams: List<VodStream>
)
