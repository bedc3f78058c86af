package com.android.chunitotv.config

object Constants {
    /**
     * Must end with a slash, or Retrofit rejects it as a base URL. The system property
     * chunitotv.base_url points a run or a test at another server.
     */
    val BASE_URL: String = System.getProperty("chunitotv.base_url") ?: "https://backend.example/chunitotv/api.php/"
}
