/*
 * Adapts a per-item content-type function to a per-index one by indexing into items.
 */
package com.android.chunitotv.ui.screens

class ItemContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
