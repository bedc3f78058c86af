package com.android.chunitotv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.android.chunitotv.data.VodContent
import com.android.chunitotv.data.VodStream

internal class EpisodeItemContent(
    private val items: List<VodStream>,
    private val content: VodContent,
    private val streams: MutableState<List<VodStream>>,
    private val pendingEpisode: MutableState<VodStream?>,
    private val showServerSelector: MutableState<Boolean>,
    private val playingStream: MutableState<VodStream?>,
) {
    /**
     * Cards use the backdrop image and fall back to the poster when the backdrop is null.
     */
    val itemContent: @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
        val stream = items[index]
        EpisodeCard(
            stream = stream,
            posterUrl = content.backdropUrl ?: content.posterUrl,
            onClick = {
                val allStreamsCurrentList = streams.value
                // With several servers for this episode, let the user pick one first
                if (hasMultipleServersFor(allStreamsCurrentList, stream)) {
                    // Keep the episode pending while the server selector is open.
                    pendingEpisode.value = stream
                    showServerSelector.value = true
                } else {
                    // Otherwise play this episode directly, with no server prompt.
                    playingStream.value = stream
                }
            }
        )
    }
}
