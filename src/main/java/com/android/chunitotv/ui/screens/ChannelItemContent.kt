/*
 * Draws the channel rows of a TV lazy list and handles selecting them. ChannelItemContent is
 * called with each index: it takes that channel from items, marks it selected when its id matches
 * currentChannel, and gets a FocusRequester from the shared map keyed by channel id, so the same
 * row keeps the same requester. ChannelItem draws the row and tracks its own focus. The first
 * select on a channel makes it current and shows a hint toast; a second select on it turns on full
 * screen; both hide the soft keyboard.
 */
package com.android.chunitotv.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.android.chunitotv.data.Channel
import com.android.chunitotv.ui.theme.FocusOverlay
import com.android.chunitotv.ui.theme.PrimaryPurple
import com.android.chunitotv.ui.theme.SurfaceDark

/**
 * One channel row: logo and name, purple while selected, lighter while focused.
 */
@Composable
fun ChannelItem(channel: Channel, isSelected: Boolean, onSelect: () -> Unit, focusRequester: FocusRequester) {
    // Per-row focus flag kept across recompositions; it only affects the background colour.
    val isFocused = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(onClick = onSelect)
            .background(if (isSelected) PrimaryPurple else if (isFocused.value) FocusOverlay else SurfaceDark, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        AsyncImage(model = channel.logoUrl, contentDescription = channel.name, modifier = Modifier.size(48.dp))
        Text(text = channel.name, color = Color.White, fontWeight = FontWeight.Bold)
    }
}

/**
 * Holds state shared with the rest of the screen; invoke runs once for each visible list index.
 */
internal class ChannelItemContent(
    private val items: List<Channel>,
    private val currentChannel: MutableState<Channel?>,
    private val channelFocusRequesters: SnapshotStateMap<Int, FocusRequester>,
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val isFullScreen: MutableState<Boolean>
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val channel = items[index]
        // Matched by id, so no row is selected while currentChannel is null.
        val isSelected = currentChannel.value?.id == channel.id
        // The map keeps its entries, so a row that recomposes gets the requester created the first
        // time for that id.
        val focusRequester = channelFocusRequesters.getOrPut(channel.id) { FocusRequester() }
        ChannelItem(
            channel = channel,
            isSelected = isSelected,
            onSelect = {
                val selected = currentChannel.value
                // A second select on the current channel switches to full screen
                if (selected?.id == channel.id) {
                    // currentChannel stays the same here; only the full-screen flag changes.
                    isFullScreen.value = true
                } else {
                    // Writing the new channel recomposes the rows, so the highlight moves to this
                    // row.
                    currentChannel.value = channel
                    Toast.makeText(
                        context,
                        "OK o Toca otra vez para pantalla completa",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                keyboardController?.hide()
            },
            focusRequester = focusRequester
        )
    }
}
