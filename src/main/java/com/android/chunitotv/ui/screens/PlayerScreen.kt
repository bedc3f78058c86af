/*
 * Plays a stream with ExoPlayer, either inside a given area or full screen with back bound to
 * leaving. A DisposableEffect keyed on the URL and key builds a new player for each stream, adding
 * a ClearKey DRM session when a key is given. It stores that player in state read by the
 * PlayerView. ExoPlayerDisposer is the effect's result, so it runs when the player leaves
 * composition or the stream changes. PlayerStateListener receives the buffering flag, the retry
 * counter, a coroutine scope and the player holder, and the spinner follows the buffering flag.
 */
package com.android.chunitotv.ui.screens

import android.util.Base64
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView

import com.android.chunitotv.ui.theme.PrimaryPurple

/**
 * The player full screen; back leaves it, which releases the player.
 */
@Composable
fun PlayerScreen(url: String, drmKey: String?, onBack: () -> Unit) {
    // Enabled whenever this is composed, so back here is taken before any handler composed
    // earlier.
    BackHandler { onBack() }
    VideoPlayer(url = url, drmKey = drmKey, modifier = Modifier.fillMaxSize())
}

/**
 * An ExoPlayer for one stream, retried with back-off on errors and released when it leaves the
 * screen or the stream changes.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(url: String, drmKey: String?, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val exoPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    val isBuffering = remember { mutableStateOf(true) }
    val retryAttempt = remember { mutableStateOf(0) }

    DisposableEffect(url, drmKey) {
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setLoadErrorHandlingPolicy(IptvLoadErrorHandlingPolicy())
        val mediaItem = MediaItem.Builder().setUri(url)
        if (drmKey != null) {
            // ClearKey with the key given as "kid:key" in hex
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(LocalMediaDrmCallback(clearKeyJson(drmKey).toByteArray()))
            mediaSourceFactory.setDrmSessionManagerProvider { drmSessionManager }
            // Both steps are needed: the factory supplies the session manager, and the media
            // item's DRM configuration marks the stream as protected so that manager is used.
            mediaItem.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID).build())
        }
        val player = ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
        player.addListener(PlayerStateListener(isBuffering, retryAttempt, coroutineScope, exoPlayer))
        player.setMediaItem(mediaItem.build())
        player.prepare()
        player.playWhenReady = true
        exoPlayer.value = player
        ExoPlayerDisposer(exoPlayer)
    }

    Box(modifier = modifier.background(Color.Black), contentAlignment = Alignment.Center) {
        AndroidView(
            factory = { PlayerView(it).apply { useController = false } },
            update = { it.player = exoPlayer.value },
            modifier = Modifier.fillMaxSize()
        )
        if (isBuffering.value) {
            CircularProgressIndicator(modifier = Modifier.size(64.dp), color = PrimaryPurple, strokeWidth = 4.dp)
        }
    }
}

/**
 * The ClearKey licence for a "kid:key" pair of hex strings, as a JSON Web Key set.
 */
internal fun clearKeyJson(drmKey: String): String {
    // Each part becomes bytes and then base64url without padding, as JSON Web Keys use. For
    // example, "0a0b:0c0d" gives kid "Cgs" and key "DA0". A part with non-hex characters throws
    // NumberFormatException, and a value without ":" fails on the missing second part.
    val (kid, key) = drmKey.split(":").map { hex ->
        val bytes = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
    return """{"keys":[{"kty":"oct","k":"$key","kid":"$kid"}],"type":"temporary"}"""
}
