/*
 * Draws one clickable poster cell of a TV lazy grid from a list of VodContent. Item looks up the
 * entry by index and keeps a local focus flag that switches a white rounded border on and off. On
 * click it passes that entry to onItemSelected.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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

private class VodSearchItemContent(
    private val items: List<VodContent>,
    private val onItemSelected: (VodContent) -> Unit,
) {
    /**
     * The click lambda is remembered with onItemSelected and vod as keys, so it is rebuilt only
     * when either changes.
     */
    @Composable
    fun TvLazyGridItemScope.Item(index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws.
        val vod = items[index]
        // remember keeps the flag across recompositions of this cell; it starts false, so a cell
        // has no border until it gains focus.
        val isFocused = remember { mutableStateOf(false) }
        // onFocusChanged sits before clickable so it sees that node's focus. The border comes
        // before clip, so the outline is not clipped. A ratio of 0.66 makes a 200dp-wide cell
        // about 303dp tall.
        Box(
            modifier = Modifier
                .aspectRatio(0.66f)
                .onFocusChanged { focusState ->
                    isFocused.value = focusState.hasFocus
                }
                .clickable(
                    onClick = remember(onItemSelected, vod) { { onItemSelected(vod) } },
                )
                .border(
                    width = if (isFocused.value) 4.dp else 0.dp,
                    color = if (isFocused.value) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(12.dp),
                )
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop scales the poster to cover the whole cell and cuts off the overflow, which the
            // rounded clip then trims at the corners.
            AsyncImage(
                model = vod.posterUrl,
                contentDescription = vod.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
