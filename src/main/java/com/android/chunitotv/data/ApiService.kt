/*
 * Declares each backend call as a suspend Retrofit function. Every path is a query string on the
 * base URL that picks an action, plus per-call query parameters, and each call returns an
 * ApiResponse envelope.
 */
package com.android.chunitotv.data

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("?action=login")
    suspend fun login(
        @Query("code") code: String,
        @Query("device_id") deviceId: String
    ): ApiResponse<User>

    @GET("?action=home")
    suspend fun getHome(): ApiResponse<HomeData>
    
    @GET("?action=channels")
    suspend fun getChannels(
        @Query("section") section: Int
    ): ApiResponse<List<Channel>>

    @GET("?action=vod_genres")
    suspend fun getVodGenres(
        @Query("type") type: Int
    ): ApiResponse<List<String>>

    /**
     * Retrofit omits a null genre or query from the URL, so both filters are optional.
     */
    @GET("?action=vod_list")
    suspend fun getVodList(
        @Query("type") type: Int,
        @Query("genre") genre: String? = null,
        @Query("query") query: String? = null
    ): ApiResponse<List<VodContent>>

    @GET("?action=vod_details")
    suspend fun getVodDetails(
        @Query("id") id: Int
    ): ApiResponse<VodDetailsResponse>
}
