/*
 * Draws the season chips and records which season is chosen. The content lambda in
 * SeasonItemContent turns an index into a season number and shows it as "Temporada N" through
 * SeasonChip. A click writes that number into selectedSeason. On the next recomposition, that
 * value marks the matching chip as selected.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.android.chunitotv.ui.theme.PrimaryPurple
import com.android.chunitotv.ui.theme.SurfaceDark

/**
 * A chip like the genre chips: focus wins over selection, dark text on the light backgrounds.
 */
@Composable
fun SeasonChip(title: String, selected: Boolean, onClick: () -> Unit) {
    // Written by onFocusChanged, this flag drives both the chip colour and the text colour.
    val isFocused = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(onClick = onClick)
            .background(if (isFocused.value) PrimaryPurple else if (selected) Color.White else SurfaceDark, RoundedCornerShape(20.dp))
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        // The text is black only on the white selected background; otherwise it is white.
        Text(text = title, color = if (selected && !isFocused.value) Color.Black else Color.White, fontWeight = FontWeight.Bold)
    }
}

internal class SeasonItemContent(
    private val items: List<Int>,
    private val selectedSeason: MutableState<Int>,
) {
    /**
     * The index must be valid for items. A season 3 entry shows "Temporada 3" and is selected when
     * selectedSeason holds 3.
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
