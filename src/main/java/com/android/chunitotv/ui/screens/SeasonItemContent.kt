package com.android.chunitotv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class SeasonItemContent(
    private val items: List<Int>,
    private val selectedSeason: MutableState<Int>,
) {
    /**
     * A click stores this chip's season number; the chip shows as selected while the stored value
     * equals it.
     */
    val content: @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
        val season = items[index]
        SeasonChip(
            title = "Temporada $season",
            selected = selectedSeason.value == season,
            onClick = { selectedSeason.value = season }
        )
    }
}
