/*
 * Lists the channels of one section and plays the chosen one beside the list. Channels are loaded
 * once per section value. The list, the current channel, the full-screen flag and a map of focus
 * requesters are held here and handed to ChannelItemContent, which builds each row of the list.
 * The player fills the remaining width, and it takes the whole row when the side column is hidden
 * in full screen.
 */
package com.android.chunitotv.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Text

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.Channel
import com.android.chunitotv.ui.theme.BackgroundDark
import com.android.chunitotv.ui.theme.PrimaryPurple

/**
 * The channels of one section beside the player; the second select of a channel goes full screen.
 */
@Composable
fun LiveTvScreen(section: Int) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    var channels by remember { mutableStateOf<List<Channel>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // These are kept as State holders rather than delegated vars because the holders themselves,
    // not their current values, are passed to ChannelItemContent.
    val currentChannel = remember { mutableStateOf<Channel?>(null) }
    val isFullScreen = remember { mutableStateOf(false) }
    val channelFocusRequesters = remember { mutableStateMapOf<Int, FocusRequester>() }

    // Keyed on section, so a different section reloads. isLoading is cleared after both success
    // and failure, which is what lets the empty-list message appear.
    LaunchedEffect(section) {
        try {
            val res = ApiClient.service.getChannels(section)
            if (res.status == "success" && res.data != null) {
                channels = res.data
            } else {
                errorMessage = res.message ?: "No se pudieron cargar los canales"
            }
        } catch (e: Exception) {
            errorMessage = "Error de conexión con el servidor"
        }
        isLoading = false
    }

    // Back leaves full screen before it leaves the screen
    BackHandler(enabled = isFullScreen.value) { isFullScreen.value = false }

    // Rebuilt only when the channel list changes. The state arguments are holders, so their later
    // changes reach the rows without a rebuild.
    val itemContent = remember(channels) {
        ChannelItemContent(channels, currentChannel, channelFocusRequesters, context, keyboardController, isFullScreen)
    }

    Row(modifier = Modifier.fillMaxSize().background(BackgroundDark)) {
        // In full screen the column is dropped and the weighted player gets the whole row.
        if (!isFullScreen.value) {
            Column(
                modifier = Modifier.width(360.dp).fillMaxHeight().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(text = "TV en vivo", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                // An error takes precedence over the empty message. For example, a success with an
                // empty list gives "No hay canales disponibles.", while a failure gives the error
                // text.
                val message = errorMessage ?: if (!isLoading && channels.isEmpty()) "No hay canales disponibles." else null
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = PrimaryPurple)
                } else if (message != null) {
                    Text(text = message, color = Color.Gray, fontSize = 18.sp)
                } else {
                    TvLazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(channels.size) { index -> itemContent(this, index) }
                    }
                }
            }
        }
        val channel = currentChannel.value
        if (channel != null) {
            VideoPlayer(url = channel.streamUrl, drmKey = channel.drmKey, modifier = Modifier.weight(1f).fillMaxHeight())
        } else {
            Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                Text(text = "Elige un canal", color = Color.Gray, fontSize = 20.sp)
            }
        }
    }
}
