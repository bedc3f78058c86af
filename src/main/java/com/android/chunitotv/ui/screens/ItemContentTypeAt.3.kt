package com.android.chunitotv.ui.screens

/**
 * Looks up the item at the index; the content type may be null.
 */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
