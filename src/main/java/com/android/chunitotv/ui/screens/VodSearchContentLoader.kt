package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.VodContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Loads types 1 to 4 concurrently and appends their results in type order; a failed type yields nothing.
private suspend fun CoroutineScope.loadVodSearchResults(
    searchQuery: MutableState<String>,
    results: MutableList<VodContent>,
) {
    // Each type is fetched on the IO dispatcher, so all four requests run concurrently.
    val deferreds = (1..4).map { type ->
        async(Dispatchers.IO) {
            try {
                val response = ApiClient.service.getVodList(type = type, genre = "Todos", query = searchQuery.value)
                if (response.status == "success" && response.data != null) response.data else emptyList<VodContent>()
            } catch (_: Exception) {
                emptyList<VodContent>()
            }
        }
    }
    // Awaiting in list order keeps types in order even when later ones finish first.
    deferreds.forEach { results.addAll(it.await()) }
}
