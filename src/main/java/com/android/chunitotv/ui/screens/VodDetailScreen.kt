/*
 * Shows one title's details and lets the viewer pick a season, an episode and then a server, then
 * plays that stream full screen. Every stream of the title arrives in one list. Seasons are its
 * distinct season numbers, episodes are the chosen season's streams with one per episode number,
 * and servers are all streams sharing the pending episode's season and number. EpisodeItemContent
 * receives the pending-episode, selector-flag and playing-stream holders. The selector appears
 * once the flag is set and a pending episode exists, and a playing stream replaces the whole
 * screen with PlayerScreen until back clears it.
 */
package com.android.chunitotv.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Text
import coil.compose.AsyncImage

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.VodContent
import com.android.chunitotv.data.VodStream
import com.android.chunitotv.ui.theme.BackgroundDark
import com.android.chunitotv.ui.theme.PrimaryPurple
import com.android.chunitotv.ui.theme.SurfaceDark
import com.android.chunitotv.ui.theme.TextGray

/**
 * Details of one title: its seasons, the chosen season's episodes, and the player for the chosen
 * stream.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VodDetailScreen(id: Int) {
    var content by remember { mutableStateOf<VodContent?>(null) }
    val streams = remember { mutableStateOf<List<VodStream>>(emptyList()) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val selectedSeason = remember { mutableStateOf(0) }
    val pendingEpisode = remember { mutableStateOf<VodStream?>(null) }
    val showServerSelector = remember { mutableStateOf(false) }
    val playingStream = remember { mutableStateOf<VodStream?>(null) }

    // The first season shown is the lowest season number, e.g. streams in seasons 3 and 1 start at
    // 1. With no streams it stays 0.
    LaunchedEffect(id) {
        try {
            val res = ApiClient.service.getVodDetails(id)
            if (res.status == "success" && res.data != null) {
                streams.value = res.data.streams
                selectedSeason.value = res.data.streams.minOfOrNull { it.seasonNum } ?: 0
                content = res.data.content
            } else {
                errorMessage = res.message ?: "No se encontró el contenido"
            }
        } catch (e: Exception) {
            errorMessage = "Error de conexión con el servidor"
        }
    }

    val vod = content
    val playing = playingStream.value
    // The player replaces everything below. The holders above are remembered before this point, so
    // the season and episode choices survive and reappear when back sets playingStream to null.
    if (playing != null) {
        PlayerScreen(url = playing.streamUrl, drmKey = playing.drmKey, onBack = { playingStream.value = null })
        return
    }

    // No content means the request is still loading, or has failed when an error message is set.
    if (vod == null) {
        Box(modifier = Modifier.fillMaxSize().background(BackgroundDark), contentAlignment = Alignment.Center) {
            val message = errorMessage
            if (message == null) {
                CircularProgressIndicator(modifier = Modifier.size(64.dp), color = PrimaryPurple, strokeWidth = 4.dp)
            } else {
                Text(text = message, color = Color.Gray, fontSize = 20.sp)
            }
        }
        return
    }

    // Sorted so seasons appear in ascending order whatever the order of the streams, e.g. streams
    // of seasons 2, 1, 2 give 1, 2.
    val seasons = streams.value.map { it.seasonNum }.distinct().sorted()
    // One card an episode, however many servers it has
    val episodes = streams.value.filter { it.seasonNum == selectedSeason.value }.distinctBy { it.episodeNum }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            AsyncImage(
                model = vod.backdropUrl ?: vod.posterUrl,
                contentDescription = vod.title,
                modifier = Modifier.width(320.dp).height(180.dp).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = vod.title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                vod.genre?.let { Text(text = it, color = PrimaryPurple, fontSize = 16.sp) }
                vod.description?.let { Text(text = it, color = TextGray, fontSize = 16.sp) }
            }
        }

        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(
                count = seasons.size,
                key = SeasonItemsKey({ it as Int }, seasons),
                contentType = SeasonItemsContentType(SeasonNullContentType, seasons),
                itemContent = SeasonItemContent(seasons, selectedSeason).content
            )
        }

        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            items(
                count = episodes.size,
                key = EpisodeItemsKey({ (it as VodStream).id }, episodes),
                contentType = EpisodeItemsContentType(EpisodeNullContentType, episodes),
                itemContent = EpisodeItemContent(episodes, vod, streams, pendingEpisode, showServerSelector, playingStream).itemContent
            )
        }
    }

    val pending = pendingEpisode.value
    // Both conditions are required, so a pending episode with the flag cleared shows no selector.
    if (showServerSelector.value && pending != null) {
        // Composed only while the selector shows, so back closes it first and leaves
        // pendingEpisode as it was.
        BackHandler { showServerSelector.value = false }
        val serverFocusRequester = remember { FocusRequester() }
        // Keyed on Unit inside this branch, so focus is requested each time the selector opens,
        // since closing it drops the branch from composition.
        LaunchedEffect(Unit) { serverFocusRequester.requestFocus() }
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.background(SurfaceDark, RoundedCornerShape(16.dp)).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Elige un servidor", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // Matching on season and episode numbers finds every server of the episode,
                // including the streams that distinctBy dropped from the cards.
                val servers = streams.value.filter { it.seasonNum == pending.seasonNum && it.episodeNum == pending.episodeNum }
                // The remote stays among the servers while the selector covers the screen.
                TvLazyColumn(
                    modifier = Modifier
                        .focusRequester(serverFocusRequester)
                        .focusProperties { exit = { FocusRequester.Cancel } }
                        .focusGroup(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(servers) { server ->
                        MenuButton(text = server.serverName ?: "Servidor ${server.id}", onClick = {
                            showServerSelector.value = false
                            playingStream.value = server
                        })
                    }
                }
            }
        }
    }
}
