/*
 * Renders one genre chip in a TV lazy list. The item at the given index is cast to String and
 * drawn as a padded, rounded Box whose colors depend on two things: whether this item has focus,
 * and whether it equals the shared selected genre. Focus is kept in remembered per-item state that
 * onFocusChanged updates. A click builds a GenreClickHandler from the genre and the shared state
 * and invokes it.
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

private fun MutableState<String>.readSelectedGenre(): String = value

private fun MutableState<Boolean>.isItemFocused(): Boolean = value

private fun MutableState<Boolean>.setIsFocused(focused: Boolean) {
    value = focused
}

/**
 * Each click builds a new GenreClickHandler for this genre and state and invokes it immediately.
 */
private fun setSelectedGenre(state: MutableState<String>, genre: String) = GenreClickHandler(genre, state)()

internal class GenreListItem(
    private val items: List<*>,
    private val selectedGenre: MutableState<String>,
) {
    @Composable
    fun TvLazyListItemScope.invoke(index: Int) {
        // A non-String item throws ClassCastException here, and an index outside items throws
        // IndexOutOfBoundsException.
        val genre = items[index] as String
        // remember keeps the flag across recompositions of this item. It starts false, and only
        // onFocusChanged changes it.
        val isFocused = remember { mutableStateOf(false) }
        // The state's value is read during composition, so changing the selected genre recomposes
        // this chip.
        val isCurrentSelected = selectedGenre.readSelectedGenre() == genre
        // Focus takes precedence over selection, so a chip that is both focused and selected is
        // PrimaryPurple, not white.
        val backgroundColor = when {
            isFocused.isItemFocused() -> PrimaryPurple
            isCurrentSelected -> Color.White
            else -> SurfaceDark
        }
        // onFocusChanged sits before clickable so it sees this Box's own focus changes; placed
        // after, it would not observe them.
        Box(
            modifier = Modifier
                .onFocusChanged { isFocused.setIsFocused(it.isFocused) }
                .clickable { setSelectedGenre(selectedGenre, genre) }
                .background(backgroundColor, RoundedCornerShape(20.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The text is black on the purple or white backgrounds and white on SurfaceDark.
            Text(
                text = genre,
                color = if (isFocused.isItemFocused() || isCurrentSelected) Color.Black else Color.White,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
