package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.VodContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Loads pages 1 to 4 concurrently and appends their results in page order; a failed page yields nothing.
private suspend fun CoroutineScope.loadVodSearchResults(
    searchQuery: MutableState<String>,
    results: MutableList<VodContent>,
) {
    // Each page is fetched on the IO dispatcher, so all four requests run concurrently.
    val deferreds = (1..4).map { page ->
        async(Dispatchers.IO) {
            try {
                val response = ApiClient.service.getVodList(page = page, type = "Todos", search = searchQuery.value)
                if (response.status == "success" && response.data != null) response.data else emptyList<VodContent>()
            } catch (_: Exception) {
                emptyList<VodContent>()
            }
        }
    }
    // Awaiting in list order keeps pages in order even when later ones finish first.
    deferreds.forEach { results.addAll(it.await()) }
}
