/*
 * Renders one poster cell of a TV lazy grid. The class captures the content list and a selection
 * callback. Its invoke extension takes a grid index, looks up that item, tracks the cell's focus
 * locally and draws a cropped, rounded poster that reports the item when clicked.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import coil.compose.AsyncImage
import com.android.chunitotv.data.VodContent

/**
 * One instance can serve every cell, because items is only read by index and the callback is
 * shared.
 */
class VodListItemContent(
    private val items: List<VodContent>,
    private val onItemSelected: (VodContent) -> Unit
) {
    /**
     * As an operator extension on TvLazyGridItemScope, it can be called as this(index), but only
     * from inside a grid item scope.
     */
    @Composable
    operator fun TvLazyGridItemScope.invoke(index: Int) {
        // index must lie in 0 until items.size, or the list lookup throws.
        val content = items[index]
        // The flag is remembered per cell, starts false and is rewritten on each focus change, so
        // the border below updates on recomposition.
        var isFocused by remember { mutableStateOf(false) }

        // onFocusChanged sits before clickable so it sees that node's focus changes. The border is
        // zero-width while unfocused. clip comes after it, so only the poster is rounded. With
        // aspectRatio 0.66 (width over height), a 200dp-wide cell is about 303dp tall.
        Box(
            modifier = Modifier
                .aspectRatio(0.66f)
                .onFocusChanged { isFocused = it.isFocused }
                .clickable { onItemSelected(content) }
                .border(
                    width = if (isFocused) 4.dp else 0.dp,
                    color = if (isFocused) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Poster image
            AsyncImage(
                model = content.posterUrl,
                contentDescription = content.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
