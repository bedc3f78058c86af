/*
 * Draws one poster tile of a TV lazy grid: the item is looked up by index, keeps its own focus
 * flag, and shows a cropped poster in a rounded box that gains a white border while focused.
 * Clicking the tile hands its item to the callback.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import coil.compose.AsyncImage
import com.android.chunitotv.data.VodContent

private class VodGridItemContent(
    private val items: List<VodContent>,
    private val onItemSelected: (VodContent) -> Unit,
) {
    @Composable
    fun TvLazyGridItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws.
        val vod = items[index]
        // Starts false, so a tile has no border until focus reaches it.
        var isFocused by remember { mutableStateOf(false) }

        // The focus listener sits before clickable, so it reports that focusable's state. A 0.66
        // ratio makes a 200dp wide tile about 303dp tall.
        Box(
            modifier = Modifier
                .aspectRatio(0.66f)
                .onFocusChanged { isFocused = it.isFocused }
                .clickable(onClick = { onItemSelected(vod) })
                .border(
                    width = if (isFocused) 4.dp else 0.dp,
                    color = if (isFocused) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
        ) {
            // Crop fills the tile and trims posters of another ratio. The title doubles as the
            // accessibility description.
            AsyncImage(
                model = vod.posterUrl,
                contentDescription = vod.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
