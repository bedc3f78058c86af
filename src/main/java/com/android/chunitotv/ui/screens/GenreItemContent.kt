/*
 * Draws one genre chip of a TV lazy list from the string at the given index. It keeps the chip's
 * focus in remembered state and compares the genre with the shared selected-genre state. A click
 * writes this genre into that state, and chips reading it then recompose. Colours depend on focus
 * first, then on selection.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.android.chunitotv.ui.theme.PrimaryPurple
import com.android.chunitotv.ui.theme.SurfaceDark

class GenreItemContent(
    private val items: List<Any?>,
    private val selectedGenreState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Every item must be a String, or this cast throws.
        val genre = items[index] as String
        val isFocused = remember { mutableStateOf(false) }
        // For example, with "Rock" selected, only the chip whose genre is "Rock" gets true here.
        val isSelected = selectedGenreState.value == genre
        // Built once and kept across recompositions, still tied to the same focus state.
        val onFocusChanged = remember { GenreFocusHandler(isFocused) }
        // Keyed so that a reused slot with a different genre or state object gets a new handler,
        // not one writing the old genre.
        val onClick = remember(selectedGenreState, genre) { GenreClickHandler(genre, selectedGenreState) }
        // Focus wins over selection; unselected chips use the dark background
        val bgColor = if (isFocused.value) PrimaryPurple else if (isSelected) Color.White else SurfaceDark
        
        // onFocusChanged sits before clickable so it sees this chip's own focus changes.
        Box(
            modifier = Modifier
                .onFocusChanged(onFocusChanged)
                .clickable(onClick = onClick)
                .background(bgColor, RoundedCornerShape(20.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Dark text on the light (focused or selected) backgrounds
            val textColor = if (!isFocused.value && !isSelected) Color.White else Color.Black
            Text(text = genre, color = textColor, fontWeight = FontWeight.Bold)
        }
    }
}
