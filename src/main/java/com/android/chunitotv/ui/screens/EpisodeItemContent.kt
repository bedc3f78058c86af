/*
 * Renders one episode tile and decides what selecting it does. The itemContent lambda in
 * EpisodeItemContent turns a list index into a stream from items and draws it with EpisodeCard,
 * passing the content's backdrop, or else its poster, as the fallback image. When clicked, it
 * checks the full stream list with hasMultipleServersFor. If more than one stream matches, it
 * stores the stream in pendingEpisode and sets showServerSelector. Otherwise it sets playingStream
 * straight away. These MutableState holders come from the caller, so the click only writes state
 * and starts nothing by itself.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.android.chunitotv.data.VodContent
import com.android.chunitotv.data.VodStream
import com.android.chunitotv.ui.theme.SurfaceDark
import com.android.chunitotv.ui.theme.TextGray

/**
 * True when more than one stream has this stream's season and episode numbers.
 */
fun hasMultipleServersFor(streams: List<VodStream>, stream: VodStream): Boolean =
    streams.count { it.seasonNum == stream.seasonNum && it.episodeNum == stream.episodeNum } > 1

/**
 * The stream's image, else the poster, over the episode number and title.
 */
@Composable
fun EpisodeCard(stream: VodStream, posterUrl: String?, onClick: () -> Unit) {
    // The focus flag is remembered per card and written by onFocusChanged, so moving focus
    // recomposes only the border.
    val isFocused = remember { mutableStateOf(false) }
    // An unfocused card gets a zero-width transparent border, so only the focused card shows the 3
    // dp white outline. The border, background and clip share one 12 dp radius, so the outline,
    // the fill and the cropped image line up.
    Column(
        modifier = Modifier
            .width(240.dp)
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(onClick = onClick)
            .border(
                width = if (isFocused.value) 3.dp else 0.dp,
                color = if (isFocused.value) Color.White else Color.Transparent,
                shape = RoundedCornerShape(12.dp)
            )
            .background(SurfaceDark, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
    ) {
        // A null imageUrl falls back to posterUrl, and posterUrl may be null as well.
        AsyncImage(
            model = stream.imageUrl ?: posterUrl,
            contentDescription = stream.episodeTitle,
            modifier = Modifier.fillMaxWidth().height(135.dp),
            contentScale = ContentScale.Crop
        )
        // For season 2, episode 5, the label reads "T2 E5".
        Text(
            text = "T${stream.seasonNum} E${stream.episodeNum}",
            modifier = Modifier.padding(start = 12.dp, top = 8.dp),
            color = TextGray,
            fontSize = 14.sp
        )
        // A missing title becomes "Episodio" plus the episode number, and any title is cut to one
        // line.
        Text(
            text = stream.episodeTitle ?: "Episodio ${stream.episodeNum}",
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            color = Color.White,
            maxLines = 1
        )
    }
}

/**
 * Holds the episode rows to show, plus shared state holders that a click writes into.
 */
internal class EpisodeItemContent(
    private val items: List<VodStream>,
    private val content: VodContent,
    private val streams: MutableState<List<VodStream>>,
    private val pendingEpisode: MutableState<VodStream?>,
    private val showServerSelector: MutableState<Boolean>,
    private val playingStream: MutableState<VodStream?>,
) {
    /**
     * The index must be valid for items, or items[index] throws. streams.value is read when the
     * click happens, not at composition. The tapped stream counts itself if it is in that list.
     * For example, two streams for season 1, episode 3 give a count of 2, so the server selector
     * opens.
     */
    val itemContent: @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
        val stream = items[index]
        EpisodeCard(
            stream = stream,
            posterUrl = content.backdropUrl ?: content.posterUrl,
            onClick = {
                // With several servers for this episode, let the user pick one first
                if (hasMultipleServersFor(streams.value, stream)) {
                    // The pending episode is stored before the selector flag is set, so both hold
                    // the tapped episode once the flag is true.
                    pendingEpisode.value = stream
                    showServerSelector.value = true
                } else {
                    playingStream.value = stream
                }
            }
        )
    }
}
