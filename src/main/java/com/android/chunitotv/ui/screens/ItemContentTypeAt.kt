package com.android.chunitotv.ui.screens

/**
 * Looks the item up by index, then asks contentType; index must lie within items.
 * Looks up the item at the index; the content type may be null.
 * Looks up by position like ItemKeyAt; index must be within items.
 */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
