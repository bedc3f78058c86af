/*
 * Maps a list index to the content type of the item there.
 */
package com.android.chunitotv.ui.screens

internal class EpisodeItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
