/*
 * Tracks buffering in Compose state and retries failed playback after a growing delay. Each error
 * increments retryAttempt, and reaching READY resets it to 0.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerStateListener(
    private val isBuffering: MutableState<Boolean>,
    private val retryAttempt: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val exoPlayer: MutableState<ExoPlayer?>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        isBuffering.value = (state == Player.STATE_BUFFERING)
        if (state == Player.STATE_READY) {
            retryAttempt.value = 0
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Keeps the buffering indicator on during the wait before the retry.
        isBuffering.value = true 
        // Attempt 0 waits 2000 ms and attempt 3 waits 8000 ms; from attempt 9 on the wait stays
        // capped at 20000 ms.
        val delayTime = ((retryAttempt.value + 1) * 2000L).coerceAtMost(20000L) 
        retryAttempt.value++

        coroutineScope.launch {
            delay(delayTime)
            // The state is read when the delay ends, so a player cleared in the meantime is
            // skipped.
            exoPlayer.value?.prepare()
            exoPlayer.value?.playWhenReady = true
        }
    }
}
