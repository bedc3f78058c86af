package com.android.chunitotv.config

object Constants {
    /**
     * Must end with a slash, or Retrofit rejects it as a base URL.
     */
    const val BASE_URL = "https://backend.example/chunitotv/api.php/" 
}
