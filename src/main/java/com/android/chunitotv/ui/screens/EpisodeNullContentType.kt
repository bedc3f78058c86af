/*
 * Content-type function that returns null for every item.
 */
package com.android.chunitotv.ui.screens

internal object EpisodeNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
