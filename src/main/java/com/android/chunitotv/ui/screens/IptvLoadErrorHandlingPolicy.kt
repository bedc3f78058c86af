/*
 * Media3 load error policy that keeps the default behaviour but asks for at least six retries and
 * spaces retries by how many errors the load has had.
 */
package com.android.chunitotv.ui.screens

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

internal class IptvLoadErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 6

    // One second more per failed attempt, capped at five seconds
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        // Example: the third error waits 3000 ms; the sixth would be 6000 ms but is cut to 5000
        // ms.
        val delayMs = 1_000L * loadErrorInfo.errorCount
        return delayMs.coerceAtMost(5_000L)
    }
}
