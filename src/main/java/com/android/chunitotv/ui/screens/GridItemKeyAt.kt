/*
 * Turns an item-based key lambda into an index-based one through items[index].
 */
package com.android.chunitotv.ui.screens

internal class GridItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
