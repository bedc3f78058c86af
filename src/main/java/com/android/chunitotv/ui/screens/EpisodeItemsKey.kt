/*
 * Maps a list index to the key of the item there.
 */
package com.android.chunitotv.ui.screens

internal class EpisodeItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
