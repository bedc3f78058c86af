package com.android.chunitotv.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.android.chunitotv.data.Channel

/**
 * Draws one channel row of a TV lazy list. Selection and full-screen state are shared with every
 * other row.
 */
private class ChannelItemContent(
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
        // Compared by id, so an equal channel from a reloaded list still shows as selected.
        val isSelected = currentChannel.value?.id == channel.id
        // Each channel id gets one FocusRequester, created on first draw and reused on later
        // recompositions so focus can be requested later.
        val focusRequester = channelFocusRequesters.getOrPut(channel.id) { FocusRequester() }
        ChannelItem(
            channel = channel,
            isSelected = isSelected,
            onSelect = {
                val selected = currentChannel.value
                // A second select on the current channel switches to full screen
                if (selected?.id == channel.id) {
                    isFullScreen.value = true
                } else {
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
