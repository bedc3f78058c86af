package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo
import android.net.Uri
import com.android.chunitotv.data.VodStream
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Holds a value outside Compose's snapshots: a snapshot state written here, with no composition
 * running, would leave Compose's main-thread dispatcher waiting for the next test.
 */
private class PlainState<T>(override var value: T) : MutableState<T> {
    override fun component1() = value
    override fun component2(): (T) -> Unit = { value = it }
}

@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun playerStateListenerRetriesAfterTwoSecondsPerFailureCappedAtTwentyAndReadyResets() {
        val scheduler = TestCoroutineScheduler()
        // Records what the listener asks of the player
        val calls = mutableListOf<String>()
        val exoPlayer = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayer::class.java)) { _, method, args ->
            calls += method.name + args.orEmpty().joinToString(prefix = "(", postfix = ")")
            null
        } as ExoPlayer
        val player = PlainState<ExoPlayer?>(exoPlayer)
        val isBuffering = PlainState(false)
        val retryAttempt = PlainState(0)
        val listener = PlayerStateListener(isBuffering, retryAttempt, CoroutineScope(StandardTestDispatcher(scheduler)), player)
        val error = PlaybackException("no stream", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)

        for ((attemptBefore, waitMs) in listOf(0 to 2_000L, 1 to 4_000L, 15 to 20_000L)) {
            retryAttempt.value = attemptBefore
            calls.clear()
            listener.onPlayerError(error)
            assertTrue(isBuffering.value)
            assertEquals(attemptBefore + 1, retryAttempt.value)
            scheduler.advanceTimeBy(waitMs - 1)
            assertEquals(emptyList<String>(), calls)
            scheduler.advanceTimeBy(1)
            scheduler.runCurrent()
            assertEquals(listOf("prepare()", "setPlayWhenReady(true)"), calls)
        }

        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertTrue(isBuffering.value)
        assertEquals(16, retryAttempt.value)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertFalse(isBuffering.value)
        assertEquals(0, retryAttempt.value)
    }

    @Test
    fun iptvLoadErrorPolicyWaitsOneSecondMorePerErrorUpToFiveAndRetriesSixTimes() {
        val policy = IptvLoadErrorHandlingPolicy()
        fun delayFor(errorCount: Int): Long {
            val uri = Uri.parse("http://127.0.0.1/live.m3u8")
            val loadEvent = LoadEventInfo(1, DataSpec(uri), uri, emptyMap(), 0, 0, 0)
            return policy.getRetryDelayMsFor(LoadErrorInfo(loadEvent, MediaLoadData(C.DATA_TYPE_MEDIA), IOException(), errorCount))
        }
        assertEquals(1_000L, delayFor(1))
        assertEquals(3_000L, delayFor(3))
        assertEquals(5_000L, delayFor(5))
        assertEquals(5_000L, delayFor(7))
        assertEquals(6, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA))
        assertEquals(6, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST))
    }

    @Test
    fun hasMultipleServersForCountsStreamsOfTheSameSeasonAndEpisode() {
        fun stream(id: Int, season: Int, episode: Int) = VodStream(id, season, episode, null, null, "http://x/$id", null, null)
        val streams = listOf(stream(1, 1, 1), stream(2, 1, 2), stream(3, 1, 2), stream(4, 2, 1))
        assertTrue(hasMultipleServersFor(streams, streams[1]))
        assertFalse(hasMultipleServersFor(streams, streams[0]))
        // Same episode number in another season is another episode
        assertFalse(hasMultipleServersFor(streams, streams[3]))
    }
}
