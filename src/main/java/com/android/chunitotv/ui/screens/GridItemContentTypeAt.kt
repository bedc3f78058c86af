/*
 * Adapts an item-based contentType lambda to an index-based one by looking up items[index].
 */
package com.android.chunitotv.ui.screens

internal class GridItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
