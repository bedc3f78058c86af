/*
 * As a DisposableEffect result, releases whatever ExoPlayer the state holds when disposed, and
 * does nothing if it is null.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerDisposer(
    private val exoPlayer: MutableState<ExoPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.value?.release()
    }
}
